/*
 * How the viewer saved or ended; the tests use SAVE, EXIT and ERROR_EXIT.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum ResultCode
{
    TEMP_SAVE,
    TEMP_SAVE2,
    SAVE,
    EXIT,
    ERROR_EXIT,
    INACTIVITY_EXIT
}

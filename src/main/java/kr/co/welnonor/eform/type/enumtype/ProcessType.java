/*
 * Answers sent to the viewer, which reads them by name as "OK" or "Cancel".
 */
package kr.co.welnonor.eform.type.enumtype;

public enum ProcessType
{
    OK,
    Cancel
}

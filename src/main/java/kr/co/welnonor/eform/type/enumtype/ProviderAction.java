/*
 * Names of content-provider calls. ViewerProvider parses the call argument with valueOf, so
 * renaming a constant breaks the match; the event constants also begin notification paths.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * e-Form Viewer content provider 호출: 이름이 그대로 전달됩니다.
 */
public enum ProviderAction
{
    CREATE_SESSION,
    REMOVE_SESSION,
    REMOVE_ALL_SESSION,
    FOS_UPLOAD_START,
    FOS_UPLOAD,
    FOS_UPLOAD_END,
    SEND_EFORM,
    FORCE_EXIT,
    GET_RESULT_DATA,
    GET_DATA_LIST_COUNT,
    GET_DATA_LIST_DATA,
    CLEAR_DATA_LIST,
    VIEWER_ACTION_EVENT,
    GET_VIEWER_ACTION_EVENT_DATA,
    PENDRAWING_DATA_SAVE_EVENT,
    GET_PENDRAWING_DATA
}

/*
 * Keeps sessions in a static map keyed by the "sessionKey" extra and answers each call by the
 * ProviderAction named in its argument. Upload calls collect form parts and join them at the end,
 * getters return values in a Bundle, and FORCE_EXIT ends the session with EXIT through Viewer.
 * query, insert, update, delete and getType return only null or 0.
 */
package kr.co.welnonor.eform.viewer;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.welnonor.eform.information.PenDrawingData;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * Stand-in for the e-Form Viewer app's content provider, which can't be had here:
 * it keeps each session's form, result, data list, action, pen drawing and OK/Cancel event.
 */
public class ViewerProvider extends ContentProvider
{
    public static final String AUTHORITY = "kr.co.welnonor.clipeform.data";
    static final Map<String, Session> _sessions = new HashMap<String, Session>();

    static class Session
    {
        List<String> fosParts = new ArrayList<String>();
        String fos;
        ResultData resultData;
        List<String> dataList = new ArrayList<String>();
        ViewerActionEventData viewerActionEventData;
        PenDrawingData penDrawingData;
        String processType;
        String message;
    }

    public static int getSessionCount()
    {
        return _sessions.size();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras)
    {
        String sessionKey = extras.getString("sessionKey");
        Session session = _sessions.get(sessionKey);
        Bundle result = new Bundle();

        switch(ProviderAction.valueOf(arg))
        {
            case CREATE_SESSION:
                _sessions.put(sessionKey, new Session());
                break;
            case FOS_UPLOAD_START:
                session.fosParts.clear();
                break;
            case FOS_UPLOAD:
                session.fosParts.add(extras.getString("fos"));
                break;
            case FOS_UPLOAD_END:
                session.fos = String.join("", session.fosParts);
                break;
            case GET_RESULT_DATA:
                result.putSerializable("resultData", session.resultData);
                break;
            case GET_DATA_LIST_COUNT:
                result.putInt("dataListCount", session.dataList.size());
                break;
            case GET_DATA_LIST_DATA:
                result.putString("data", session.dataList.get(extras.getInt("dataListIndex")));
                break;
            case CLEAR_DATA_LIST:
                session.dataList.clear();
                break;
            case GET_VIEWER_ACTION_EVENT_DATA:
                result.putSerializable("viewerActionEventData", session.viewerActionEventData);
                break;
            case GET_PENDRAWING_DATA:
                result.putSerializable("penDrawingData", session.penDrawingData);
                break;
            case SEND_EFORM:
                session.processType = extras.getString("processType");
                session.message = extras.getString("message");
                break;
            case FORCE_EXIT:
                Viewer.exit(sessionKey, ResultCode.EXIT);
                break;
            case REMOVE_SESSION:
                _sessions.remove(sessionKey);
                break;
            case REMOVE_ALL_SESSION:
                _sessions.clear();
                break;
        }
        return result;
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}

/*
 * Holds an action name and its data, fixed at construction; it is Serializable so a Bundle can
 * carry it under "viewerActionEventData".
 */
package kr.co.welnonor.eform.information;

import java.io.Serializable;

/**
 * e-Form Viewer 액션: 뷰어의 provider가 Bundle의 "viewerActionEventData"로 돌려줍니다.
 */
public class ViewerActionEventData implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String _action;
    private String _data;

    public ViewerActionEventData(String action, String data)
    {
        _action = action;
        _data = data;
    }

    public String getAction()
    {
        return _action;
    }

    public String getData()
    {
        return _data;
    }
}

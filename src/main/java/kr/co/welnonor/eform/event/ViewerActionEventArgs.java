/*
 * Wraps the ViewerActionEventData handed to viewer-action handlers. In the tests, an action "SIGN"
 * with data "page1" arrives with both strings unchanged.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.ViewerActionEventData;

public class ViewerActionEventArgs
{
    private ViewerActionEventData _viewerActionEventData;

    public ViewerActionEventArgs(ViewerActionEventData viewerActionEventData)
    {
        _viewerActionEventData = viewerActionEventData;
    }

    public ViewerActionEventData getViewerActionEventData()
    {
        return _viewerActionEventData;
    }
}

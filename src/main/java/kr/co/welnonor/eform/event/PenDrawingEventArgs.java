/*
 * Wraps the PenDrawingData handed to pen-drawing handlers; the tests read the viewer's drawing
 * string back through it.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.PenDrawingData;

public class PenDrawingEventArgs
{
    private PenDrawingData _penDrawingData;

    public PenDrawingEventArgs(PenDrawingData penDrawingData)
    {
        _penDrawingData = penDrawingData;
    }

    public PenDrawingData getPenDrawingData()
    {
        return _penDrawingData;
    }
}

/*
 * Wraps the ResultData handed to exit-event handlers, returned as the same reference.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.ResultData;

public class ExitEventArgs
{
    private ResultData _resultData;

    public ExitEventArgs(ResultData resultData)
    {
        _resultData = resultData;
    }

    public ResultData getResultData()
    {
        return _resultData;
    }
}

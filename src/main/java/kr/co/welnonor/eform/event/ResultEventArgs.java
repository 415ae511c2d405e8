/*
 * Wraps the ResultData handed to result-event handlers, carrying the result code and data XML.
 */
package kr.co.welnonor.eform.event;

import kr.co.welnonor.eform.information.ResultData;

public class ResultEventArgs
{
    private ResultData _resultData;

    public ResultEventArgs(ResultData resultData)
    {
        _resultData = resultData;
    }

    public ResultData getResultData()
    {
        return _resultData;
    }
}

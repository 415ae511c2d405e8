/*
 * Pairs a result code with data XML, which stays null until setDataXml. In the tests, the viewer
 * stores only the code here and keeps its data parts separately, yet result handlers receive them
 * joined in this field.
 */
package kr.co.welnonor.eform.information;

import java.io.Serializable;

import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * e-Form Viewer 결과: 뷰어의 provider가 Bundle의 "resultData"로 돌려줍니다.
 */
public class ResultData implements Serializable
{
    private static final long serialVersionUID = 1L;
    private ResultCode _resultCode;
    private String _dataXml;

    public ResultData(ResultCode resultCode)
    {
        _resultCode = resultCode;
    }

    public ResultCode getResultCode()
    {
        return _resultCode;
    }

    public String getDataXml()
    {
        return _dataXml;
    }

    public void setDataXml(String dataXml)
    {
        _dataXml = dataXml;
    }
}

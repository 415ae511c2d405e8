package kr.co.welnonor.eform.information;

import java.io.Serializable;

/**
 * 펜 드로잉 데이터: 뷰어의 provider가 Bundle의 "penDrawingData"로 돌려줍니다.
 */
public class PenDrawingData implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String _data;

    public PenDrawingData(String data)
    {
        _data = data;
    }

    public String getData()
    {
        return _data;
    }
}

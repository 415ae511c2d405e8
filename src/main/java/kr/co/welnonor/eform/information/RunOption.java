/*
 * Collects options in a JSONObject, and getJson gives text such as {"userName":"Hong"}. Setting a
 * name again replaces its value.
 */
package kr.co.welnonor.eform.information;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * e-Form Viewer 런 옵션: 뷰어에 JSON으로 전달됩니다.
 */
public class RunOption
{
    private JSONObject _options = new JSONObject();

    public void setOption(String name, Object value) throws JSONException
    {
        _options.put(name, value);
    }

    public String getJson()
    {
        return _options.toString();
    }
}

package kr.co.welnonor.eform.information;

import android.os.Environment;

public class StaticVariables
{
    /** e-Form Viewer 임시 작업 파일 위치 */
    public static final String FORM_VIEW_WORK_TEMP_DIRECTORY = Environment.getExternalStorageDirectory() + "/eform/temp";
}

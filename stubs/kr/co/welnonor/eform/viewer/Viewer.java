/*
 * Plays the viewer app in tests. install registers the provider, a package with the given version
 * code and an app task topped by the caller; start takes the last launch intent and puts the
 * viewer's activity on top. Its other methods store results, actions and drawings in the
 * provider's session and notify content URIs, and decode reads what the toolkit sent using the
 * session key.
 */
package kr.co.welnonor.eform.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;

import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppTask;

import kr.co.welnonor.eform.information.PenDrawingData;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * Stand-in for the e-Form Viewer app, which can't be had here: its installation on Robolectric,
 * and its screen as the methods that a person's taps would call.
 */
public class Viewer
{
    public static final String PACKAGE = "kr.co.welnonor.eform";
    public static final String VERSION_NAME = "5.5.7";
    private static ActivityManager.RecentTaskInfo _task;
    private static ComponentName _caller;
    private static ContentResolver _contentResolver;
    private String _sessionKey;
    private Intent _intent;

    private Viewer(Intent intent)
    {
        _intent = intent;
        _sessionKey = intent.getStringExtra("sessionKey");
    }

    /**
     * Installs the viewer app with this version code: its provider, its package, and the caller's app task.
     */
    public static void install(Activity caller, int versionCode)
    {
        ViewerProvider._sessions.clear();
        Robolectric.setupContentProvider(ViewerProvider.class, ViewerProvider.AUTHORITY);

        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = PACKAGE;
        packageInfo.versionName = VERSION_NAME;
        packageInfo.versionCode = versionCode;
        shadowOf(caller.getPackageManager()).installPackage(packageInfo);

        _caller = caller.getComponentName();
        _task = new ActivityManager.RecentTaskInfo();
        _task.topActivity = _caller;
        ActivityManager.AppTask appTask = ShadowAppTask.newInstance();
        shadowOf(appTask).setTaskInfo(_task);
        shadowOf((ActivityManager) caller.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(List.of(appTask));
        _contentResolver = caller.getContentResolver();
    }

    /**
     * Starts the viewer's activity from the intent that the caller started last; null when there is none.
     */
    public static Viewer start(Activity caller)
    {
        Intent intent = shadowOf(caller).getNextStartedActivity();

        if(intent == null || !(PACKAGE + ".ViewerActivity").equals(intent.getAction()))
        {
            return null;
        }
        _task.topActivity = new ComponentName(PACKAGE, PACKAGE + ".ViewerActivity");
        return new Viewer(intent);
    }

    public String getFos() throws Exception
    {
        return decode(session().fos);
    }

    public String getRunOption() throws Exception
    {
        return decode(_intent.getStringExtra("RunOption"));
    }

    public String getProcessType()
    {
        return session().processType;
    }

    public String getMessage()
    {
        return session().message;
    }

    public void save(ResultCode resultCode, String... dataParts)
    {
        ViewerProvider.Session session = session();
        session.resultData = new ResultData(resultCode);
        session.dataList.addAll(Arrays.asList(dataParts));
        notifyChange(_sessionKey);
    }

    public void exit(ResultCode resultCode)
    {
        exit(_sessionKey, resultCode);
    }

    public void viewerAction(String action, String data)
    {
        session().viewerActionEventData = new ViewerActionEventData(action, data);
        notifyChange(ProviderAction.VIEWER_ACTION_EVENT + "/" + _sessionKey);
    }

    public void penDrawing(String data)
    {
        session().penDrawingData = new PenDrawingData(data);
        notifyChange(ProviderAction.PENDRAWING_DATA_SAVE_EVENT + "/" + _sessionKey);
    }

    static void exit(String sessionKey, ResultCode resultCode)
    {
        ViewerProvider._sessions.get(sessionKey).resultData = new ResultData(resultCode);
        _task.topActivity = _caller;
        notifyChange(sessionKey);
    }

    private ViewerProvider.Session session()
    {
        return ViewerProvider._sessions.get(_sessionKey);
    }

    private static void notifyChange(String path)
    {
        _contentResolver.notifyChange(Uri.parse("content://" + ViewerProvider.AUTHORITY + "/" + path), null);
    }

    /** Reads what the toolkit sent: "CPPUBLIC_" and Base64 of AES/CBC with the session key. */
    private String decode(String data) throws Exception
    {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(_sessionKey.getBytes("UTF-8"), "AES"), new IvParameterSpec(new byte[16]));
        return new String(cipher.doFinal(Base64.decode(data.substring("CPPUBLIC_".length()), Base64.DEFAULT)));
    }
}

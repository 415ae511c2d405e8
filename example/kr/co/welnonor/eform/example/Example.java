/*
 * Drives one caller round trip with EFormToolkit under Robolectric. It installs the viewer,
 * registers result and exit handlers, sets a run option and starts the viewer with a form. It then
 * opens the viewer from the launched intent, prints what the viewer received, and performs a save
 * and a forced exit, idling the main looper after each so their events print. It prints the viewer
 * version last.
 */
package kr.co.welnonor.eform.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import kr.co.welnonor.eform.EFormToolkit;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.viewer.Viewer;

/**
 * A caller app's use of EFormToolkit, under Robolectric with the viewer app's stand-in (stubs/).
 * Run it with: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void run() throws Exception
    {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // In the tests, version code 556 is refused as ERROR_002 while 557 is accepted.
        Viewer.install(activity, 557);
        // the toolkit's exit check runs at once on this thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        EFormToolkit toolkit = new EFormToolkit(activity);
        toolkit.setResultEventHandler((sender, args) ->
            System.out.println("result event: " + args.getResultData().getResultCode() + " " + args.getResultData().getDataXml()));
        toolkit.setExitEventHandler((sender, args) ->
            System.out.println("exit event: " + args.getResultData().getResultCode()));

        RunOption runOption = new RunOption();
        runOption.setOption("userName", "Hong Gildong");
        toolkit.setRunOption(runOption);
        System.out.println("startEFormViewer: " + toolkit.startEFormViewer("<fos><page>Application</page></fos>"));

        // Takes the intent that startEFormViewer launched; it would be null had the start failed.
        Viewer viewer = Viewer.start(activity);
        System.out.println("viewer received form: " + viewer.getFos());
        System.out.println("viewer received run option: " + viewer.getRunOption());
        // The two data parts reach the result handler joined as one XML string.
        viewer.save(ResultCode.SAVE, "<data><name>Hong ", "Gildong</name></data>");
        // The result event prints only when this idle runs the main looper's queued messages.
        shadowOf(Looper.getMainLooper()).idle();

        // The viewer ends with code EXIT, and the next idle raises the exit event.
        toolkit.forceExitEFormViewer();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("viewer version: " + toolkit.getEFormViewerVersion());
    }
}

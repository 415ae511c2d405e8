/*
 * Checks EFormToolkit against Viewer and ViewerProvider under Robolectric. Each test builds an
 * activity and a toolkit, collects result and exit events into lists, and makes AsyncTask work run
 * inline. startViewer installs the viewer, turns off the duplicate-call guard, starts the viewer
 * and keeps the session key from the launch intent. The viewer then notifies content URIs, and
 * idle() runs the main looper so the events reach the handlers. The tests cover start errors
 * ERROR_000 to ERROR_005, form and run-option delivery, results, exits, actions, pen drawing,
 * OK/Cancel, session removal, the version text and temp-file deletion.
 */
package kr.co.welnonor.eform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.PenDrawingEventArgs;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.event.ViewerActionEventArgs;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.viewer.Viewer;
import kr.co.welnonor.eform.viewer.ViewerProvider;

@RunWith(RobolectricTestRunner.class)
public class EFormToolkitTest
{
    private Activity _activity;
    private EFormToolkit _toolkit;
    private List<ResultEventArgs> _results = new ArrayList<ResultEventArgs>();
    private List<ExitEventArgs> _exits = new ArrayList<ExitEventArgs>();
    private String _sessionKey;

    @Before
    public void setUp()
    {
        _activity = Robolectric.buildActivity(Activity.class).setup().get();
        _toolkit = new EFormToolkit(_activity);
        _toolkit.setResultEventHandler((sender, args) -> _results.add(args));
        _toolkit.setExitEventHandler((sender, args) -> _exits.add(args));
        // Queued AsyncTask bodies run immediately on the calling thread instead of on a background
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private Viewer startViewer(String fos)
    {
        Viewer.install(_activity, 557);
        // Lets tests that start the viewer more than once in quick succession still get SUCCESS.
        _toolkit.setPreventDuplicateCalls(false);
        assertEquals("SUCCESS", _toolkit.startEFormViewer(fos));
        // peek leaves the intent queued, so Viewer.start below can still take it.
        _sessionKey = shadowOf(_activity).peekNextStartedActivity().getStringExtra("sessionKey");
        return Viewer.start(_activity);
    }

    /**
     * Events are raised only after this runs the main looper, where the observer's Handler
     * messages are handled.
     */
    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSendsTheFormInPartsAndTheRunOption() throws Exception
    {
        RunOption runOption = new RunOption();
        runOption.setOption("userName", "Hong");
        _toolkit.setRunOption(runOption);
        // The form is 5 + 400,000 + 6 = 400,011 characters. Per the test name it is sent in parts,
        // and the assertion checks the joined parts equal it exactly.
        String fos = "<fos>" + "x".repeat(400 * 1000) + "</fos>";

        Viewer viewer = startViewer(fos);

        assertEquals(fos, viewer.getFos());
        // The viewer decrypts the RunOption extra back to the JSON that RunOption.getJson built.
        assertEquals("{\"userName\":\"Hong\"}", viewer.getRunOption());
    }

    @Test
    public void startRefusesAMissingOrOldViewerAnEmptyFormAndAFailedStart()
    {
        // Nothing is installed yet, which gives ERROR_001; version code 556 then gives ERROR_002.
        assertEquals("ERROR_001", _toolkit.startEFormViewer("<fos/>"));
        Viewer.install(_activity, 556);
        assertEquals("ERROR_002", _toolkit.startEFormViewer("<fos/>"));
        Viewer.install(_activity, 557);
        // A null form and an empty form both give ERROR_003.
        assertEquals("ERROR_003", _toolkit.startEFormViewer(null));
        assertEquals("ERROR_003", _toolkit.startEFormViewer(""));

        _toolkit.setPreventDuplicateCalls(false);
        // With checkActivities on, starting an intent that no activity resolves throws, and the
        // toolkit reports ERROR_000.
        shadowOf(_activity.getApplication()).checkActivities(true);
        assertEquals("ERROR_000", _toolkit.startEFormViewer("<fos/>"));
    }

    @Test
    public void startRefusesADuplicateCallUnlessAllowedAndAViewerOnTop()
    {
        Viewer.install(_activity, 557);
        // With a 0 ms window the first start succeeds. Switched to 60 seconds, the immediate
        // second call is refused as ERROR_004.
        _toolkit.setMilisecondToPreventDuplicateCalls(0);
        assertEquals("SUCCESS", _toolkit.startEFormViewer("<fos/>"));
        _toolkit.setMilisecondToPreventDuplicateCalls(60 * 1000);
        assertEquals("ERROR_004", _toolkit.startEFormViewer("<fos/>"));

        _toolkit.setPreventDuplicateCalls(false);
        // Viewer.start puts the viewer's activity on top of the caller's task, so a further start
        // gives ERROR_005 even with the guard off.
        Viewer.start(_activity);
        assertEquals("ERROR_005", _toolkit.startEFormViewer("<fos/>"));
    }

    @Test
    public void saveRaisesTheResultWithTheJoinedData()
    {
        Viewer viewer = startViewer("<fos/>");

        // The two parts go into the session's data list, and the result event carries them joined
        // as "<data><a>1</a><b>2</b></data>".
        viewer.save(ResultCode.SAVE, "<data><a>1</a>", "<b>2</b></data>");
        idle();

        assertEquals(1, _results.size());
        assertEquals(ResultCode.SAVE, _results.get(0).getResultData().getResultCode());
        assertEquals("<data><a>1</a><b>2</b></data>", _results.get(0).getResultData().getDataXml());
        assertTrue(_exits.isEmpty());
    }

    @Test
    public void exitRemovesTheSessionAndReleasesTheListeners()
    {
        Viewer viewer = startViewer("<fos/>");

        viewer.exit(ResultCode.ERROR_EXIT);
        idle();

        assertEquals(1, _exits.size());
        assertEquals(ResultCode.ERROR_EXIT, _exits.get(0).getResultData().getResultCode());
        // The exit removed the session, and a later notification on the same URI raises no second
        // exit event.
        assertEquals(0, ViewerProvider.getSessionCount());
        _activity.getContentResolver().notifyChange(Uri.parse("content://" + ViewerProvider.AUTHORITY + "/" + _sessionKey), null);
        idle();
        assertEquals(1, _exits.size());
        assertTrue(_results.isEmpty());
    }

    @Test
    public void forceExitEndsTheViewerWithAnExitEvent()
    {
        startViewer("<fos/>");

        // The FORCE_EXIT call makes the viewer record EXIT and notify, and the exit event arrives
        // after idle().
        assertTrue(_toolkit.forceExitEFormViewer());
        idle();

        assertEquals(ResultCode.EXIT, _exits.get(0).getResultData().getResultCode());
    }

    @Test
    public void viewerActionReachesItsHandler()
    {
        List<ViewerActionEventArgs> actions = new ArrayList<ViewerActionEventArgs>();
        _toolkit.setViewerActionEventHandler((sender, args) -> actions.add(args));
        Viewer viewer = startViewer("<fos/>");

        // Notified on a VIEWER_ACTION_EVENT path, so only the action handler runs and no result
        // event is raised.
        viewer.viewerAction("SIGN", "page1");
        idle();

        assertEquals("SIGN", actions.get(0).getViewerActionEventData().getAction());
        assertEquals("page1", actions.get(0).getViewerActionEventData().getData());
        assertTrue(_results.isEmpty());
    }

    @Test
    public void penDrawingReachesItsHandler()
    {
        List<PenDrawingEventArgs> drawings = new ArrayList<PenDrawingEventArgs>();
        _toolkit.setPenDrawingEventHandler((sender, args) -> drawings.add(args));
        Viewer viewer = startViewer("<fos/>");

        // Notified on a PENDRAWING_DATA_SAVE_EVENT path, and the handler gets back the same
        // string.
        viewer.penDrawing("strokes");
        idle();

        assertEquals("strokes", drawings.get(0).getPenDrawingData().getData());
    }

    @Test
    public void okAndCancelReachTheViewer()
    {
        Viewer viewer = startViewer("<fos/>");

        // These calls take effect without idle(), since the session is checked immediately after
        // each one.
        _toolkit.sendEFormViewerOkEvent();
        assertEquals("OK", viewer.getProcessType());
        _toolkit.sendEFormViewerCancelEvent("서명이 없습니다.");
        assertEquals("Cancel", viewer.getProcessType());
        assertEquals("서명이 없습니다.", viewer.getMessage());
    }

    @Test
    public void removeAllSessionLeavesNoSession()
    {
        Viewer.install(_activity, 557);
        // Each toolkit creates its own session, hence two sessions before removeAllSession.
        for(EFormToolkit toolkit : new EFormToolkit[] { _toolkit, new EFormToolkit(_activity) })
        {
            toolkit.setPreventDuplicateCalls(false);
            toolkit.startEFormViewer("<fos/>");
        }
        assertEquals(2, ViewerProvider.getSessionCount());

        assertTrue(_toolkit.removeAllSession());

        assertEquals(0, ViewerProvider.getSessionCount());
    }

    @Test
    public void viewerVersionOrTheMessageWhenNotInstalled()
    {
        // With no viewer installed, this fixed message is returned instead of a version name.
        assertEquals("버전 정보를 가져오지 못했습니다.", _toolkit.getEFormViewerVersion());
        Viewer.install(_activity, 557);
        assertEquals(Viewer.VERSION_NAME, _toolkit.getEFormViewerVersion());
    }

    @Test
    public void deleteTempFilesDeletesFilesOfEarlierDaysOnly() throws Exception
    {
        File directory = new File(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
        // Called before anything is created in the directory, so 0 is expected.
        assertEquals(0, _toolkit.deleteTempFilesForDaysFromToday(1));
        Calendar today = Calendar.getInstance();
        // Local midnight at the start of today, with milliseconds left as they were (under 1000),
        // which the 2000 ms offsets below absorb.
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
        directory.mkdirs();
        File yesterday = new File(directory, "yesterday.tmp");
        File todays = new File(directory, "today.tmp");
        yesterday.createNewFile();
        todays.createNewFile();
        yesterday.setLastModified(today.getTimeInMillis() - 2000);
        todays.setLastModified(today.getTimeInMillis() + 2000);

        // With days = 1 the cut-off is today's midnight, so only the file 2 seconds before it is
        // deleted.
        assertEquals(1, _toolkit.deleteTempFilesForDaysFromToday(1));

        assertFalse(yesterday.exists());
        assertTrue(todays.exists());
    }
}

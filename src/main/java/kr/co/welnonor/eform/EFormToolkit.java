/*
 * Launches a separate form viewer app and exchanges data with it through a content provider, keyed
 * by a fresh session key on each launch. startEFormViewer runs its checks in turn: the viewer is
 * installed, its version is high enough, the input is present, the call is not a quick repeat, the
 * permission is held, and the viewer is not already on top. It then creates the session, registers
 * three content observers, encrypts the run options and form content with the session key, uploads
 * the content in chunks and starts the viewer activity. Provider notifications reach main-thread
 * handlers, which read the result, viewer-action or pen-drawing data back and raise the matching
 * event. An exit result removes the session, unregisters the observers and raises the exit event
 * once the viewer is no longer the top activity.
 */
package kr.co.welnonor.eform;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.ExitEventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.PenDrawingEventArgs;
import kr.co.welnonor.eform.event.ResultEventArgs;
import kr.co.welnonor.eform.event.ViewerActionEventArgs;
import kr.co.welnonor.eform.information.PenDrawingData;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.information.ViewerActionEventData;
import kr.co.welnonor.eform.observer.ResultContentObserver;
import kr.co.welnonor.eform.type.enumtype.ProcessType;
import kr.co.welnonor.eform.type.enumtype.ProviderAction;
import kr.co.welnonor.eform.util.FileDeleteUtility;

/**
 * 이폼 툴킷
 */
public class EFormToolkit
{
    private static String TAG = EFormToolkit.class.getName();
    private Event<ResultEventArgs> _resultEvent = new Event<ResultEventArgs>();
    private Event<ExitEventArgs>   _exitEvent   = new Event<ExitEventArgs>();
    private Event<ViewerActionEventArgs>   _viewerActionEvent   = new Event<ViewerActionEventArgs>();
    private Event<PenDrawingEventArgs>   _penDrawingEvent   = new Event<PenDrawingEventArgs>();
    
    private Context _context;
    private ContentResolver _contentResolver;
    private Uri _contentChangeListenerUri; 
    private Uri _viewerEventListenerUri;
    /**
     * Every provider call in this class goes to this URI with an empty method name and the
     * ProviderAction name as the arg string. The three session notification URIs are built by
     * appending path segments to it.
     */
    private Uri _contentEFormUri = Uri.parse("content://kr.co.welnonor.clipeform.data");
    private ResultContentObserver   _resultObserver;
    private ResultContentObserver   _viewerActionEventObserver;
    /**
     * Stays empty until the first launch. setContentProviderKey replaces it on every launch, so
     * uploads, commands and event reads always target the most recent session.
     */
    private String _sessionKey = "";
    private FileDeleteUtility _fileDeleteUtility;
    private Uri _penDrawingChangeListenerUri;
    private ResultContentObserver   _penDrawingObserver;
    private RunOption _runOption = null;
    /**
     * This window is passed to the duplicate-call check in startEFormViewer, and it is used only
     * while _preventDuplicateCalls is true.
     */
    private long _milisecondToPreventDuplicateCalls = 3000;
    private boolean _preventDuplicateCalls = true;
    /**
     * startEFormViewer refuses a viewer whose versionCode is below this value. _toolkitVersion is
     * sent to the viewer as an intent extra.
     */
    private int _minViewerVersionCode = 557;
    private int _toolkitVersion = 557;
    
    private void initializeFileDeleteUtility()
    {
        _fileDeleteUtility = new FileDeleteUtility(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
    }
    
    private void setContentProviderKey()
    {
        // The new key must exist before the provider session is created, and the session must
        // exist before the three observers are registered on URIs that end in the same key. All of
        // this runs before the upload and activity start, so no early notification is missed.
        initializeKey();
        
        Bundle parameters = new Bundle(); 
        parameters.putString("sessionKey", _sessionKey);

        _contentResolver.call(_contentEFormUri, "", ProviderAction.CREATE_SESSION.toString(), parameters);
        
        _contentChangeListenerUri = Uri.parse(_contentEFormUri + "/" + _sessionKey);
        registerDataContentObservers();
        
        _viewerEventListenerUri = Uri.parse(_contentEFormUri + "/" + ProviderAction.VIEWER_ACTION_EVENT.toString() + "/" + _sessionKey );
        registerViewerActionEventObserver();
        
        _penDrawingChangeListenerUri = Uri.parse(_contentEFormUri + "/" + ProviderAction.PENDRAWING_DATA_SAVE_EVENT.toString() + "/" + _sessionKey );
        registerPenDrawingDataContentObservers();
    }
    
    private void initializeKey()
    {
        // Removing the four hyphens leaves 32 hex characters. encodeData also uses this string as
        // the AES key: its 32 UTF-8 bytes give a 256-bit key.
        _sessionKey = UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Bound to the main looper, so result and exit handlers run on the UI thread. A notification
     * carries no payload here, so each one re-reads the current result from the provider.
     */
    private Handler _resultHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            Log.d(TAG, "resultHandler 이벤트 발생");
            
            Bundle parameters = new Bundle(); 
            parameters.putString("sessionKey", _sessionKey);
            
            Bundle bundle = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_RESULT_DATA.toString(), parameters);
            
            if(bundle != null && bundle.containsKey("resultData"))
            {
                ResultData resultData = (ResultData)bundle.get("resultData");
  
                // Save codes fetch the form XML and raise the result event while the session stays
                // open. Exit codes tear the session down. Any other code is ignored.
                switch(resultData.getResultCode())
                {
                    case TEMP_SAVE:
                    case TEMP_SAVE2:
                    case SAVE:
                        resultData.setDataXml(getDataFromViewer());
                        
                        _resultEvent.raiseEvent(this, new ResultEventArgs(resultData));
                    break;
                
                
                    case EXIT:
                    case ERROR_EXIT:
                    case INACTIVITY_EXIT:
                        // The session is removed and all observers are unregistered first, so
                        // later notifications for this session are not handled. The exit event
                        // itself is deferred to the background check below.
                        removeData();
                        releaseObserver();
                        
                        EFormViewerExitCheck exitCheck = new EFormViewerExitCheck();
                        exitCheck.execute(resultData);
                    break;
                    
                }
                
            }
        }
    };
    
    /**
     * Same pattern as the result handler: each notification on the pen-drawing URI triggers one
     * provider read, and an event is raised only when the bundle holds penDrawingData.
     */
    private Handler _penDrawingHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            Log.d(TAG, "penDrawingHandler 이벤트 발생");
            
            Bundle parameters = new Bundle(); 
            parameters.putString("sessionKey", _sessionKey);
            
            Bundle bundle = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_PENDRAWING_DATA.toString(), parameters);
            
            if(bundle != null && bundle.containsKey("penDrawingData"))
            {
                PenDrawingData penDrawingData = (PenDrawingData)bundle.get("penDrawingData");
                _penDrawingEvent.raiseEvent(this, new PenDrawingEventArgs(penDrawingData));
  
            }
        }
    };
    

    
    /**
     * Delays the exit event until the viewer activity has left the top of the task. It polls up to
     * 50 times with 50 ms sleeps, so it waits about 2.5 s plus check time at most, then raises the
     * event whether or not the viewer has gone. onPostExecute runs on the main thread with the
     * ResultData passed to execute.
     */
    class EFormViewerExitCheck extends AsyncTask<ResultData, Void, Void>
    {
        private ResultData _resultData;
        
        @Override
        protected Void doInBackground(ResultData... params)
        {
            _resultData = params[0];
            
            long wait = 50;
            
            while(isRunningActivity(_context) && wait > 0)
            {
                try
                {
                    Thread.sleep(50);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                wait--;
            }          
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) { 
            
            Log.d(TAG, "CLIP e-Form Viewer 가 종료 되었습니다.");
            _exitEvent.raiseEvent(this, new ExitEventArgs(_resultData));
        }
    }
    
    /**
     * The XML arrives in pieces. The method first asks for the count, then fetches each index in
     * order and joins the pieces. For a count of 3 it fetches indices 0, 1 and 2 and appends them
     * in that order. A count of 0 gives an empty string.
     */
    private String getDataFromViewer()
    {
        Bundle parameters = new Bundle(); 
        parameters.putString("sessionKey", _sessionKey);

        Bundle bundle = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_DATA_LIST_COUNT.toString(), parameters);
        int dataListCount = bundle.getInt("dataListCount");

        StringBuffer stringBuffer = new StringBuffer();

        for(int i=0; i<dataListCount; i++)
        {
            parameters.putInt("dataListIndex", i);

            Bundle bundle_ = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_DATA_LIST_DATA.toString(), parameters);

            stringBuffer.append(bundle_.getString("data"));
        }

        // The list is cleared after reading, so a later save notification reads only newly stored
        // pieces. This call reuses the bundle, which still holds the last dataListIndex.
        _contentResolver.call(_contentEFormUri, "", ProviderAction.CLEAR_DATA_LIST.toString(), parameters);
        
        String dataXml = stringBuffer.toString();
        stringBuffer.setLength(0);
        stringBuffer = null;
        Log.d(TAG + " provider", "getDataFromViewer data 사이즈." + dataXml.length() );
        
        return dataXml;
    }
    
    /**
     * Each notification on the viewer-action URI reads one ViewerActionEventData from the provider
     * and raises it unchanged to the handler set by setViewerActionEventHandler.
     */
    private Handler _viewerActionEventHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            Log.d(TAG + " viewerActionEventHandler", "viewerEventHandler 이벤트 발생");
            
            Bundle parameters = new Bundle(); 
            parameters.putString("sessionKey", _sessionKey);
            
            Bundle bundle = _contentResolver.call(_contentEFormUri, "", ProviderAction.GET_VIEWER_ACTION_EVENT_DATA.toString(), parameters);
            ViewerActionEventData viewerActionEventData = (ViewerActionEventData)bundle.get("viewerActionEventData");
            _viewerActionEvent.raiseEvent(this, new ViewerActionEventArgs(viewerActionEventData));
        }
    };
    
    /**
     * 이폼 툴킷 생성자
     * 
     * @param context    intent를 사용할 activity
     */
    public EFormToolkit(Context context) 
    {
        // Only stores the context and its resolver. No session key, provider session or observer
        // exists until startEFormViewer succeeds past its checks.
        initializeFileDeleteUtility();
        _context = context;
        
        _contentResolver = context.getContentResolver();
    }
    
    private void registerDataContentObservers()
    {
        // Releasing first means a relaunch does not leave the previous session's observer
        // registered alongside the new one. The same holds for the two register methods below.
        releaseDataObserver();
         
        _resultObserver              = new ResultContentObserver(_resultHandler);
         
        // notifyForDescendants is true, so changes reported on child paths of the session URI also
        // reach this observer.
        _contentResolver.registerContentObserver(_contentChangeListenerUri            , true  ,_resultObserver);
    }
     
    private void registerViewerActionEventObserver()
    {
        releaseViewerActionEventObserver();
         
        _viewerActionEventObserver = new ResultContentObserver(_viewerActionEventHandler);
       
        _contentResolver.registerContentObserver(_viewerEventListenerUri, true  ,_viewerActionEventObserver);
    }
    
    private void registerPenDrawingDataContentObservers()
    {
        releasePenDrawingObserver();
        
        _penDrawingObserver = new ResultContentObserver(_penDrawingHandler);
        
        _contentResolver.registerContentObserver(_penDrawingChangeListenerUri, true  ,_penDrawingObserver);
        
    }
    
    private void releaseViewerActionEventObserver()
    {
        if(_viewerActionEventObserver != null)
        {
            _contentResolver.unregisterContentObserver(_viewerActionEventObserver);
            _viewerActionEventObserver = null;
        }
       
    }
    
    private void releaseDataObserver()
    {
        if(_resultObserver != null)
        {
           
            _contentResolver.unregisterContentObserver(_resultObserver);
            _resultObserver = null;
        }

    }
    
    private void releasePenDrawingObserver()
    {
        if(_penDrawingObserver != null)
        {
            _contentResolver.unregisterContentObserver(_penDrawingObserver);
            _penDrawingObserver = null;
        }

    }
    
    private void releaseObserver()
    {
        // Each release nulls its field after unregistering, so this method can be called
        // repeatedly, for example on exit and again on the next launch.
        releaseDataObserver();
        releaseViewerActionEventObserver();
        releasePenDrawingObserver();
    }
    
    private void removeData()
    {
        // Skipped before the first launch, when no session key has been generated yet.
        if(!_sessionKey.isEmpty())
        {
            Bundle parameters = new Bundle(); 
            parameters.putString("sessionKey", _sessionKey);
            _contentResolver.call(_contentEFormUri, "", ProviderAction.REMOVE_SESSION.toString(), parameters);
        }
    }
    
    /**
     * e-Form Viewer를 실행하는 메소드 입니다. 
     * 
     * @param fos 이폼 전자문서 내용
     * @return 성공: SUCCESS, 실패: ERROR_000 => 호출 실패, ERROR_001 => e-Form Viewer 설치 되지 않음 , ERROR_002 => e-Form Viewer 버전이 낮음, ERROR_003 => fos null 또는 빈값 , ERROR_004 빠른 연속 호출, ERROR_005 Viewer가 사용중입니다, ERROR_006 GET_TASKS 권한 없음.
     */
    public String startEFormViewer(String fos)
    {
    	// Each check returns its error code at the first failure. None of the checks touch session
    	// state, so a failed launch leaves any earlier session's observers in place.
    	long startEFormViewerTime = new Date().getTime();
        Log.d(TAG, "CLIP e-Form Viewer 호출 시작.");
        
        if(!isSetupEFormViewer())
        {
            Log.e(TAG, "CLIP e-Form Viewer를 설치하세요.");
            return "ERROR_001";
        }
        
        // Example: an installed viewer with versionCode 556 is below 557 and gets ERROR_002. The
        // install check above runs first, so the -1 "not found" value is not reached here.
        if(_minViewerVersionCode > getEFormViewerVersionCode())
        { 
            Log.e(TAG, "CLIP e-Form Viewer 버전이 Toolkit보다 낮습니다.");
            return "ERROR_002";
        }
        
        if(fos == null || fos.isEmpty())
        {
            Log.e(TAG, "FOS 값이 비어있습니다.");
            return "ERROR_003";
        }

        
        // With the default settings, a second call within 3000 ms of an earlier one is rejected
        // with ERROR_004.
        if(_preventDuplicateCalls && DuplicateCallCheck.getInstance().isDuplicateCall(_milisecondToPreventDuplicateCalls))
        {
            Log.e(TAG, "CLIP e-Form Viewer 지정된 시간 [" + _milisecondToPreventDuplicateCalls + "] milisecond 안에 다시 호출되었습니다.");
            return "ERROR_004";
        }
        
        
        //API 23부터 GET_TASKS를 사용할 수 없음
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !checkHavePermission(_context, "android.permission.GET_TASKS"))
        {
            // Below API 23, isRunningActivity relies on getRunningTasks, which needs this
            // permission. That is why the check is made only on those versions.
            Log.e(TAG, "GET_TASKS 권한이 없습니다. 권한을 부여후 다시 실행해 주십시오.");
            return "ERROR_006";
        }
        
        // The session is not replaced while the viewer activity is on top of this app's task.
        if(isRunningActivity(_context))
        {
            Log.e(TAG, "현재 CLIP e-Form Viewer가 실행중입니다. 뷰어를 종료 후 다시 실행해 주십시오.");
            return "ERROR_005";
        }
        
        
        
        // The old session's observers are dropped before a new key is created, so notifications
        // addressed to the old key no longer reach the handlers.
        releaseObserver();
        setContentProviderKey();
        
        // A default RunOption is created only when setRunOption was not called. It is kept and
        // reused on later launches.
        if(_runOption == null)
        {
            _runOption = new RunOption();
        }
        
        String runOption = null;
        
        try
        { 
            Log.d(TAG, "런옵션 암호화 시작.");
            long time = new Date().getTime();
            // Both values are encrypted with the key just created, so this must follow
            // setContentProviderKey. The viewer receives the same key as the sessionKey extra.
            runOption = encodeData(_sessionKey, _runOption.getJson());
            Log.d(TAG, "런옵션 암호화 끝. 암호화 시간 [" + (new Date().getTime() - time)+ "] ms");
            
            Log.d(TAG, "FOS 암호화 시작.");
            time = new Date().getTime();
            fos = encodeData(_sessionKey, fos);
            Log.d(TAG, "FOS 암호화 끝. 암호화 시간 [" + (new Date().getTime() - time)+ "] ms");
            
            // The encrypted content is placed in the provider before the activity starts, so it is
            // available when the viewer opens the session.
            sendFosToEFormViewer(fos);
            
            Intent intent = new Intent("kr.co.welnonor.eform.ViewerActivity");
            intent.putExtra("eFormType", "fos");
            intent.putExtra("localOpen", false);
            intent.putExtra("RunOption", runOption);
            intent.putExtra("sessionKey", _sessionKey);
            intent.putExtra("toolkitVersion", _toolkitVersion);
            // CLEAR_TOP removes activities above an existing viewer instance in the task, and
            // SINGLE_TOP delivers the intent to that instance instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            _context.startActivity(intent);
        } 
        catch (Exception e)
        {
            // Any exception during encryption, upload or activity start ends up here. The session
            // and observers created above stay registered.
            Log.e(TAG, "CLIP e-Form Viewer 호출 실패", e);
            return "ERROR_000";
        }
        
        finally
        {
        	// Runs on both the SUCCESS and the ERROR_000 paths, and logs the total time since the
        	// method was entered.
        	Log.d(TAG, "CLIP e-Form Viewer 호출 끝. 뷰어 실행시까지 걸린 시간 [" + (new Date().getTime() - startEFormViewerTime)+ "] ms");
        }
        
        return "SUCCESS";
    }
    
    /**
     * 런 옵션 설정
     * 
     * @param runOption
     */
    public void setRunOption(RunOption runOption)
    {
        _runOption = runOption;
    }
    
    /**
     * e-Form Viewer를 강제 종료 시키는 메소드 입니다. 
     * 
     * @return 성공: true, 실패: false
     */
    public boolean forceExitEFormViewer()
    {
        try
        {
            Bundle parameter = new Bundle(); 
            parameter.putString("sessionKey", _sessionKey);
            // true means only that the provider call returned without throwing. The viewer's
            // actual exit, if it happens, is reported through the result observer.
            _contentResolver.call(_contentEFormUri, "", ProviderAction.FORCE_EXIT.toString(), parameter);
            return true;
        } catch (Exception e)
        {
            Log.e(TAG, "CLIP e-Form Viewer 강제 종료 실패", e);
        }
        
        return false;
    }
    
    
    public boolean removeAllSession()
    {
        try
        {
            Bundle parameters = new Bundle(); 
            parameters.putString("sessionKey", _sessionKey);
            
            // Sends the current session key together with the REMOVE_ALL_SESSION action.
            _contentResolver.call(_contentEFormUri, "", ProviderAction.REMOVE_ALL_SESSION.toString(), parameters);
            
            Log.d("provider", "removeAllSession 툴킷에서 신호 보냄");
            return true;
        } 
        catch (Exception e)
        {
            Log.e(TAG, "CLIP e-Form Viewer 모든 세션 종료 실패", e);
        }
        
        return false;
    }
    
    /**
     * e-Form Viewer 종료 이벤트 핸들러 설정
     * 
     * @param eventHandler 종료이벤트 핸들러
     */
    public void setExitEventHandler(IEventHandler<ExitEventArgs> eventHandler)
    {
        // Handlers are cleared before adding, so each setter is meant to leave the given handler
        // as the event's only one. The same pattern applies to the other three setters.
        _exitEvent.removeAllEventHandler();
        _exitEvent.addEventHandler(eventHandler);
    }
    
    /**
     * e-Form Viewer 결과 이벤트 핸들러 설정
     * 
     * @param eventHandler 결과이벤트 핸들러
     */
    public void setResultEventHandler(IEventHandler<ResultEventArgs> eventHandler)
    {
        _resultEvent.removeAllEventHandler();
        _resultEvent.addEventHandler(eventHandler);
    }
    
    /**
     * e-Form Viewer 이벤트 핸들러 설정
     * 
     * @param eventHandler 뷰어 이벤트 핸들러
     */
    public void setViewerActionEventHandler(IEventHandler<ViewerActionEventArgs> eventHandler)
    {
        _viewerActionEvent.removeAllEventHandler();
        _viewerActionEvent.addEventHandler(eventHandler);
    }
    
    public void setPenDrawingEventHandler(IEventHandler<PenDrawingEventArgs> eventHandler)
    {
        _penDrawingEvent.removeAllEventHandler();
        _penDrawingEvent.addEventHandler(eventHandler);
    }

    private void sendEFormViewerEvent(ProcessType eventType, String cancelMessage)
    {
        // Shared by the OK and cancel commands. The OK command sends an empty message string.
        Bundle parameters = new Bundle(); 
        parameters.putString("sessionKey", _sessionKey);
        parameters.putString("processType", eventType.toString());
        parameters.putString("message", cancelMessage);

        _contentResolver.call(_contentEFormUri, "", ProviderAction.SEND_EFORM.toString(), parameters);
    }
    
    private void sendFosToEFormViewer(String fos)
    {
        Log.d(TAG, "FOS 전송 시작 데이터 총 길이 : 약 [" +fos.length() + "] byte" ); 
        long time = new Date().getTime();
        
        // The content is split into chunks of at most 400,000 characters per provider call. A
        // chunk is measured in chars, not bytes, despite what the log says.
        int FOS_SEND_SIZE = 400*1000;
        
        
        Bundle parameters = new Bundle(); 
        parameters.putString("sessionKey", _sessionKey);
        _contentResolver.call(_contentEFormUri, "", ProviderAction.FOS_UPLOAD_START.toString(), parameters);

        // Example: 900,000 characters go out as 400,000, 400,000 and 100,000, which is three
        // FOS_UPLOAD calls. The size is lowered only for the final shorter chunk. An empty string
        // sends only the start and end calls.
        while(fos.length() > 0)
        {
            if(fos.length() < FOS_SEND_SIZE)
                 FOS_SEND_SIZE = fos.length();
              
              String sendData = fos.substring(0, FOS_SEND_SIZE);
              
              parameters.putString("fos", sendData);
              
              _contentResolver.call(_contentEFormUri, "", ProviderAction.FOS_UPLOAD.toString(), parameters);
              
              fos = fos.substring(FOS_SEND_SIZE);
        }
        
        // The end call reuses the same bundle, which still carries the last chunk under "fos".
        _contentResolver.call(_contentEFormUri, "", ProviderAction.FOS_UPLOAD_END.toString(), parameters);
        
        Log.d(TAG, "FOS 전송 끝. 전송 시간 [" + (new Date().getTime() - time)+ "] ms");
   }
    
    
    /**
     * OK 이벤트를 e-Form Viewer에 보내는 메소드 입니다.
     */
    public void sendEFormViewerOkEvent()
    {
        sendEFormViewerEvent(ProcessType.OK, "");
    }
    
    /**
     * 취소 이벤트를 e-Form Viewer에 보내는 메소드 입니다.
     * @param cancelMessage 취소 메시지
     */
    public void sendEFormViewerCancelEvent(String cancelMessage)
    {
        sendEFormViewerEvent(ProcessType.Cancel, cancelMessage);
    }
    
    private boolean isSetupEFormViewer() 
    {
        // Installation is detected by a package lookup: a NameNotFoundException means the app is
        // not installed.
        String strAppPackage = "kr.co.welnonor.eform";
        
        try 
        {
            _context.getPackageManager().getPackageInfo(
                strAppPackage,
                PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }  
    }
    
    /**
     * e-Form Viewer 버전을 가져오는 메소드 입니다.
     */
    public String getEFormViewerVersion() 
    {
        String strAppPackage = "kr.co.welnonor.eform";
        PackageInfo packageInfo = null;
        
        try 
        {
            packageInfo = _context.getPackageManager().getPackageInfo(strAppPackage,0);
            return packageInfo.versionName;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        
        // A not-installed viewer yields this message text rather than null, so callers cannot tell
        // failure apart by a null check.
        return "버전 정보를 가져오지 못했습니다.";
    }
    
    /**
     * e-Form Viewer 버전 코드를 가져오는 메소드 입니다.
     */
    private int getEFormViewerVersionCode() 
    {
        String strAppPackage = "kr.co.welnonor.eform";
        PackageInfo packageInfo = null;
        
        try 
        {
            packageInfo = _context.getPackageManager().getPackageInfo(strAppPackage,0);
            return packageInfo.versionCode;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        
        // -1 signals that the package was not found.
        return -1;
    }
    
    /**
    * 오늘 날짜에서 전달 받은 파라메터 날짜 만큼 이전에 생성된 임시 파일들을 삭제합니다.<br/>
    * <br/>
    * <b>주의 FORM_VIEW_WORK_TEMP_DIRECTORY 위치의 임시파일을 삭제 합니다.</b>
    * @param deleteBaseDateFromToday 삭제 기초 날짜 파라메터 값보다 같거나 작은 임시파일들을 삭제한다. 예) 1이면 1일이상 지난 임시파일을 삭제
    */
    public int deleteTempFilesForDaysFromToday(int deleteBaseDateFromToday)
    {
        // Delegates to the utility built for FORM_VIEW_WORK_TEMP_DIRECTORY and returns its result
        // unchanged.
        return _fileDeleteUtility.deleteFilesForDaysFromToday(deleteBaseDateFromToday);
    }
    
    @SuppressLint("TrulyRandom")
    private String encodeData(String key, String data)
    {
        // If encryption throws, the plain data is returned unchanged and without the prefix.
        String result = data;
        try
        {
            // A fixed 16-byte IV, matching the AES block size that CBC mode requires.
            byte[] iv = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
             
            SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
            // The key is encoded as UTF-8, while the data uses the platform default charset.
            // Base64.DEFAULT inserts line breaks into long output.
            result = "CPPUBLIC_" + Base64.encodeToString(cipher.doFinal(data.getBytes()), Base64.DEFAULT);
             
           
        }
        catch (Exception e)
        {
            Log.e(TAG, "encodeData Crypto Error", e);
        }
         
        return result;
    }
    
    public void setMilisecondToPreventDuplicateCalls(long milisecondToPreventDuplicateCalls)
    {
        // Takes effect on the next startEFormViewer call.
        _milisecondToPreventDuplicateCalls = milisecondToPreventDuplicateCalls;
    }
    
    public void setPreventDuplicateCalls(boolean preventDuplicateCalls)
    {
        // When false, startEFormViewer skips the duplicate-call check entirely.
        _preventDuplicateCalls = preventDuplicateCalls;
    }
    
    private boolean isRunningActivity(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = null;
        
        // From API 23 the method reads the top activity of the first of this app's own tasks.
        // Older versions read the top activity of the first running task returned by
        // getRunningTasks(1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            List<ActivityManager.AppTask> appTasks = am.getAppTasks();
            ActivityManager.RecentTaskInfo rt =  appTasks.get(0).getTaskInfo(); 
            cn = rt.topActivity;
        }
        else
        {
            List< ActivityManager.RunningTaskInfo > runningTasks = am.getRunningTasks(1) ;
            cn = runningTasks.get(0).topActivity;
        }
       
        // The match is on the viewer activity's full class name only.
        return  cn.getClassName().equals("kr.co.welnonor.eform.ViewerActivity");
    }
    
    private boolean checkHavePermission(Context context, String permission)
    {
        // Returns true if either this app or the current IPC caller holds the permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

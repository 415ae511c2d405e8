/*
 * Turns every content change into an empty message (what = 0) on the given Handler, so the work
 * runs on that Handler's thread rather than the notifier's.
 */
package kr.co.welnonor.eform.observer;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 변경 알림을 받으면 핸들러에 메시지를 보냅니다.
 */
public class ResultContentObserver extends ContentObserver
{
    private Handler _handler;

    public ResultContentObserver(Handler handler)
    {
        super(handler);
        _handler = handler;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        _handler.sendEmptyMessage(0);
    }
}

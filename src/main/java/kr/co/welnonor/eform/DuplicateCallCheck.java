package kr.co.welnonor.eform;

import java.util.Date;

/**
 * 빠른 연속 호출 확인
 */
class DuplicateCallCheck
{
    private static DuplicateCallCheck _instance = new DuplicateCallCheck();
    private long _lastCallTime = 0;

    public static DuplicateCallCheck getInstance()
    {
        return _instance;
    }

    /**
     * @return 이전 호출 후 milisecond 안에 다시 호출되었으면 true
     */
    public synchronized boolean isDuplicateCall(long milisecond)
    {
        long time = new Date().getTime();
        boolean duplicate = time - _lastCallTime < milisecond;
        _lastCallTime = time;
        return duplicate;
    }
}

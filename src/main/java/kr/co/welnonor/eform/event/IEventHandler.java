/*
 * Callback that Event.raiseEvent invokes with the sender and the arguments.
 */
package kr.co.welnonor.eform.event;

/**
 * 이벤트 핸들러
 */
public interface IEventHandler<T>
{
    void eventReceived(Object sender, T args);
}

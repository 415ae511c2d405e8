/*
 * Keeps handlers in insertion order and calls each synchronously from raiseEvent. A handler added
 * twice runs twice, and changing the list during raiseEvent throws
 * ConcurrentModificationException.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 이벤트: 추가된 모든 핸들러를 호출합니다.
 */
public class Event<T>
{
    private List<IEventHandler<T>> _eventHandlers = new ArrayList<IEventHandler<T>>();

    public void addEventHandler(IEventHandler<T> eventHandler)
    {
        _eventHandlers.add(eventHandler);
    }

    public void removeAllEventHandler()
    {
        _eventHandlers.clear();
    }

    public void raiseEvent(Object sender, T args)
    {
        for(IEventHandler<T> eventHandler : _eventHandlers)
        {
            eventHandler.eventReceived(sender, args);
        }
    }
}

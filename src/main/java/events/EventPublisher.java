package events;

/**
 * The events publisher of one app instance; components that publish events are handed it.
 */
public final class EventPublisher {
}

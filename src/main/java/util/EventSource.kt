package util

/** A source of one-off events (commonModule gives each injection its own); no members are called. */
interface EventSource

class EventSourceImpl : EventSource

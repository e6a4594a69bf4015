// Stand-in for the SDK's queued entry.
package queue

interface QueueEntry

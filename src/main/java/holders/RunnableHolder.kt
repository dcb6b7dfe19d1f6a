package holders

// A one-shot Runnable: whoever runs it clears it.
class RunnableHolder(@JvmField var runnable: Runnable?)

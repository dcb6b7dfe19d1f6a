package workers

import dispatch.Dispatcher

// Holds an API's dispatcher.
class ApiHolder(@JvmField val dispatcher: Dispatcher)

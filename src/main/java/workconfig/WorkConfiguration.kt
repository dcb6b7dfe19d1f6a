package workconfig

// The work manager's configuration.
class WorkConfiguration

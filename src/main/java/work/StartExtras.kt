package work

// Runtime extras handed to work when it starts.
class StartExtras

package gate

// Marks the owner of a gate.
interface GateOwner

package purchase;

import outcomes.Outcome;

// Receives the Outcome of a Dart call; kind 0 hands it to its ReplyAction.
public final class ResultCallback {
    public final ReplyAction action;
    public final int kind;

    public ResultCallback(ReplyAction action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    public void invoke(Outcome outcome) {
        if (kind == 0) {
            action.run(outcome);
        }
    }
}

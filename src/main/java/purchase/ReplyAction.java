package purchase;

import outcomes.Outcome;

// What to do with the Outcome of a Dart call. Kind 2 (a notification) needs no answer: it only
// keeps the last Outcome.
public final class ReplyAction {
    public final int kind;
    public Outcome outcome;

    public ReplyAction(int kind) {
        this.kind = kind;
    }

    public void run(Outcome outcome) {
        this.outcome = outcome;
    }
}

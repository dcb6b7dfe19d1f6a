package transport;

import java.util.ArrayList;

// Headers as one list alternating name and value.
public final class HeaderList {
    public final ArrayList<String> entries = new ArrayList<>();
}

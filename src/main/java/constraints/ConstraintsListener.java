/*
 * Callback contract for receiving updated work specs and reported work spec ids.
 */
package constraints;

import java.util.ArrayList;
import java.util.List;

public interface ConstraintsListener {

    void onWorkUpdated(ArrayList workSpecs);

    void reportWorkIds(List<String> workSpecIds);
}

// Stand-in for the sound library's streamed sound: only its stream source type is used.
package sound;

import java.io.IOException;
import java.io.InputStream;

public class StreamedSound {
	public interface StreamSource {
		InputStream getInputStream() throws IOException;
	}
}

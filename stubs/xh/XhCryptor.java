// Stand-in for the maker's stylesheet decryptor, which can't be had. Its own simple scheme: each
// byte is XOR-ed with the password's bytes in turn, so encrypting is the same operation.
package xh;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class XhCryptor {
	private static byte[] password;

	public static void setPassword(byte[] password) {
		XhCryptor.password = password;
	}

	public static String xhcrypt(File file) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= password[i % password.length];
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}
}

/*
 * Stand-in TLS material for the app's servers (a small replacement written for this project): a self-signed
 * certificate for the hosts the app calls, made at run time with public JDK APIs only (the certificate's DER
 * is written here and signed with java.security.Signature).
 */
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Builds or loads one keystore per JVM that holds an RSA key with a self-signed certificate for
 * the host names in NAMES, and turns a keystore into a server SSLContext. keyStore() caches the
 * store in a static field under a lock: it loads the file named by the standin.keystore property
 * when that file exists, otherwise it generates a new store and writes it there. generate() writes
 * the certificate's DER by hand with the tlv, seq, set and oid helpers, signs the to-be-signed
 * part with SHA256withRSA, and parses the result back through CertificateFactory. Every store and
 * key password is PASSWORD.
 */
public final class Tls {

    public static final String PASSWORD = "changeit";
    public static final String[] NAMES = {"app.example", "orders.example", "socket.delivery.example",
            "*.synevik.com", "*.crunch.com"};

    private static KeyStore shared;

    private Tls() {
    }

    /**
     * The keystore named by -Dstandin.keystore when that file exists; otherwise a new one, written to that
     * path when the property is set (so a client trust store can point at the same file). Made once per JVM.
     */
    public static synchronized KeyStore keyStore() throws Exception {
        if (shared != null) return shared;
        String path = System.getProperty("standin.keystore");
        if (path != null && new File(path).isFile()) {
            shared = load(path);
        } else {
            shared = generate();
            if (path != null) write(shared, path);
        }
        return shared;
    }

    public static KeyStore load(String path) throws Exception {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        return ks;
    }

    public static void write(KeyStore ks, String path) throws Exception {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            ks.store(out, PASSWORD.toCharArray());
        }
    }

    public static byte[] toBytes(KeyStore ks) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ks.store(out, PASSWORD.toCharArray());
        return out.toByteArray();
    }

    public static SSLContext sslContext(KeyStore ks) throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** A PKCS12 store holding the key with its certificate ("standin") and the certificate as trusted entry. */
    public static KeyStore generate() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair pair = gen.generateKeyPair();
        X509Certificate cert = selfSigned(pair, "CN=stand-in", NAMES);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("standin", pair.getPrivate(), PASSWORD.toCharArray(), new Certificate[]{cert});
        ks.setCertificateEntry("standin-ca", cert);
        return ks;
    }

    private static X509Certificate selfSigned(KeyPair pair, String cn, String[] dnsNames) throws Exception {
        byte[] sha256WithRsa = seq(oid("1.2.840.113549.1.1.11"), new byte[]{0x05, 0x00});
        byte[] name = seq(set(seq(oid("2.5.4.3"), tlv(0x0c, cn.substring(3).getBytes(StandardCharsets.UTF_8)))));
        long now = System.currentTimeMillis();
        byte[] validity = seq(time(new Date(now - 86_400_000L)), time(new Date(now + 3650L * 86_400_000L)));
        ByteArrayOutputStream sans = new ByteArrayOutputStream();
        for (String dns : dnsNames) sans.write(tlv(0x82, dns.getBytes(StandardCharsets.US_ASCII)));
        byte[] sanExt = seq(oid("2.5.29.17"), tlv(0x04, tlv(0x30, sans.toByteArray())));
        byte[] tbs = seq(
                tlv(0xa0, integer(BigInteger.valueOf(2))),
                integer(new BigInteger(63, new SecureRandom())),
                sha256WithRsa, name, validity, name,
                pair.getPublic().getEncoded(),
                tlv(0xa3, seq(sanExt)));
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] sig = signer.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] der = seq(tbs, sha256WithRsa, tlv(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
    }

    // --- DER ---

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = value.length;
        if (len < 128) {
            out.write(len);
        } else {
            byte[] l = BigInteger.valueOf(len).toByteArray();
            int start = l[0] == 0 ? 1 : 0;
            out.write(0x80 | (l.length - start));
            out.write(l, start, l.length - start);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] seq(byte[]... parts) {
        return tlv(0x30, concat(parts));
    }

    private static byte[] set(byte[]... parts) {
        return tlv(0x31, concat(parts));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static byte[] integer(BigInteger v) {
        return tlv(0x02, v.toByteArray());
    }

    private static byte[] time(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tlv(0x17, f.format(d).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] oid(String dotted) {
        String[] p = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(p[0]) * 40 + Integer.parseInt(p[1]));
        for (int i = 2; i < p.length; i++) {
            long v = Long.parseLong(p[i]);
            byte[] buf = new byte[10];
            int n = 0;
            do {
                buf[n++] = (byte) (v & 0x7f);
                v >>= 7;
            } while (v > 0);
            for (int j = n - 1; j >= 0; j--) out.write(buf[j] | (j > 0 ? 0x80 : 0));
        }
        return tlv(0x06, out.toByteArray());
    }
}

/*
 * Stand-in for the cloud-sign service of the face-sign SDK (com.branerio.sdk.facesign), which can't be
 * had, on the loopback HTTP server (stubs/server). issue() is the certificate authority's enrolment,
 * which the library's caller does: the user's own encryption certificate (an RSA key made at the
 * user's first enrolment, signed with the CA key of stubs/server/brokers/cloudsign.p12, password
 * "loopback") with its private key in an envelope of the
 * GDCA stand-in's format (stubs/java/com/gdcalib), sealed to this service's EC key, which is made at
 * each start. POST /cloudsign/envelope {uuid, envelope} (HttpClient2.serverUrl = s.url() + "/cloudsign")
 * unseals the session key of an issued certificate's envelope as the SDK posts it (0x04|C1|C3|C2) and
 * answers {"code":0,"message":"","content":Base64(K)}; an unknown certificate or a broken seal is
 * code 1 with the reason.
 */
package brokers;

import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.gdcalib.GDCA_CM_Native;
import com.google.gson.JsonObject;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;

import stubs.server.Reply;
import stubs.server.Req;
import stubs.server.StubServer;

public class CloudSign implements StubServer.Part {
    public static final String KEY_STORE = "stubs/server/brokers/cloudsign.p12";
    /** The app name the SDK binds the private key to. */
    static final String APP_NAME = "GDCA_Could_Sign";

    private static KeyPair cloud;
    private static final Map<String, String> issued = new ConcurrentHashMap<>();
    /** Each user's key and certificate, made at their first enrolment. */
    private static final Map<String, KeyStore.PrivateKeyEntry> users = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
            g.initialize(new ECGenParameterSpec("secp256r1"));
            cloud = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException("no EC keys", e);
        }
        issued.clear();
        s.http.route("/cloudsign/envelope", CloudSign::open);
    }

    /** A certificate for the user uuid, whose private key opens with pin on the device hardwareId. */
    public static GdcaCertModel issue(String uuid, String pin, String hardwareId) throws Exception {
        KeyStore.PrivateKeyEntry user = users.get(uuid);
        if (user == null) {
            user = enrol(uuid);
            users.put(uuid, user);
        }
        byte[] k = new byte[16];
        new SecureRandom().nextBytes(k);
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(((ECPublicKey) cloud.getPublic()).getParams());
        KeyPair ephemeral = g.generateKeyPair();
        byte[] secret = secret(ephemeral.getPrivate(), cloud.getPublic());
        ECPoint c1 = ((ECPublicKey) ephemeral.getPublic()).getW();
        byte[] mask = sha256(secret);
        byte[] c2 = new byte[16];
        for (int i = 0; i < 16; i++) c2[i] = (byte) (k[i] ^ mask[i]);
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, GDCA_CM_Native.keyEncryptionKey(k, pin.getBytes(), APP_NAME.getBytes(), hardwareId.getBytes()));
        byte[] wrapped = aes.doFinal(user.getPrivateKey().getEncoded());
        String envelope = Base64.getEncoder().encodeToString(concat(fixed(c1.getAffineX()), fixed(c1.getAffineY()), c2,
                sha256(secret, k), wrapped));
        String keyId = "key-" + uuid;
        issued.put(uuid, keyId);
        return new GdcaCertModel(uuid, keyId, Base64.getEncoder().encodeToString(user.getCertificate().getEncoded()), envelope);
    }

    /** The user's own RSA key and certificate (CN=uuid), signed with the CA's key. */
    private static KeyStore.PrivateKeyEntry enrol(String uuid) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            store.load(in, "loopback".toCharArray());
        }
        X509Certificate ca = (X509Certificate) store.getCertificate("user");
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        KeyPair pair = rsa.generateKeyPair();
        AlgorithmIdentifier alg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
        tbs.setSerialNumber(new ASN1Integer(new BigInteger(64, new SecureRandom())));
        tbs.setSignature(alg);
        tbs.setIssuer(X500Name.getInstance(ca.getSubjectX500Principal().getEncoded()));
        tbs.setSubject(new X500Name("CN=" + uuid));
        tbs.setStartDate(new Time(new Date()));
        tbs.setEndDate(new Time(ca.getNotAfter()));
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()));
        TBSCertificate body = tbs.generateTBSCertificate();
        Signature sign = Signature.getInstance("SHA256withRSA");
        sign.initSign((PrivateKey) store.getKey("user", "loopback".toCharArray()));
        sign.update(body.getEncoded());
        byte[] der = new DERSequence(new ASN1Encodable[]{body, alg, new DERBitString(sign.sign())}).getEncoded();
        Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        return new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{cert});
    }

    private static Reply open(Req req) throws Exception {
        JsonObject o = new JsonObject();
        byte[] b = Base64.getDecoder().decode(req.param("envelope", ""));
        if (!issued.containsKey(req.param("uuid", "")) || b.length != 113 || b[0] != 4) {
            return answer(o, 1, "unknown certificate or envelope", "");
        }
        ECPublicKey mine = (ECPublicKey) cloud.getPublic();
        PublicKey point = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(new ECPoint(
                new BigInteger(1, Arrays.copyOfRange(b, 1, 33)), new BigInteger(1, Arrays.copyOfRange(b, 33, 65))), mine.getParams()));
        byte[] secret = secret(cloud.getPrivate(), point);
        byte[] mask = sha256(secret);
        byte[] k = new byte[16];
        for (int i = 0; i < 16; i++) k[i] = (byte) (b[97 + i] ^ mask[i]);
        if (!Arrays.equals(sha256(secret, k), Arrays.copyOfRange(b, 65, 97))) {
            return answer(o, 1, "the envelope's seal is broken", "");
        }
        return answer(o, 0, "", Base64.getEncoder().encodeToString(k));
    }

    private static Reply answer(JsonObject o, int code, String message, String content) {
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("content", content);
        return Reply.json(o);
    }

    private static byte[] secret(PrivateKey own, PublicKey other) throws Exception {
        KeyAgreement ecdh = KeyAgreement.getInstance("ECDH");
        ecdh.init(own);
        ecdh.doPhase(other, true);
        return ecdh.generateSecret();
    }

    private static byte[] sha256(byte[]... parts) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        for (byte[] p : parts) sha.update(p);
        return sha.digest();
    }

    /** A coordinate as 32 bytes, big-endian. */
    private static byte[] fixed(BigInteger v) {
        byte[] raw = v.toByteArray(), out = new byte[32];
        int n = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - n, out, 32 - n, n);
        return out;
    }

    private static byte[] concat(byte[]... parts) {
        byte[] out = new byte[0];
        for (byte[] p : parts) {
            int at = out.length;
            out = Arrays.copyOf(out, at + p.length);
            System.arraycopy(p, 0, out, at, p.length);
        }
        return out;
    }
}

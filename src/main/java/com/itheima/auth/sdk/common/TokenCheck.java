/*
 * Verifies a signed JWT against an RSA public key read from a key file under the class path root.
 * parserToken asks getPublicKey for the key, then lets the jsonwebtoken parser check the signature
 * and expiry. Failures surface as AuthSdkException with one of two messages.
 */
package com.itheima.auth.sdk.common;

import cn.hutool.core.net.URLDecoder;

import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jwts;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * 校验token，弃用
 */
@Deprecated
public class TokenCheck {

    public void parserToken(String token) throws AuthSdkException {
        //公钥路径
        String pubKeyPath = "/client/pub.key";
        try {
            //读取公钥
            PublicKey publicKey = getPublicKey(pubKeyPath);
            // A missing key file yields null, and the method then returns without parsing the
            // token or throwing.
            if(publicKey == null){
                return;
            }
            //解析token
            Jwts.parser().setSigningKey(publicKey).parseClaimsJws(token);
        } catch (ExpiredJwtException e){
            // Expiry is matched first so it keeps its own message; any other exception,
            // key-loading errors included, is printed and rethrown below with the generic
            // invalid-token message.
            throw new AuthSdkException("token已过期");
        }catch (Exception e){
            e.printStackTrace();
            throw new AuthSdkException("token不合法");
        }
    }

    /**
     * 读取公钥文件
     * @param filename 公钥路径
     * @return 公钥
     * @throws IOException 流异常
     * @throws NoSuchAlgorithmException 提供的加密算法名称不可用时抛出、
     * @throws InvalidKeySpecException 提供的密钥规范不合法时抛出
     */
    private PublicKey getPublicKey(String filename) throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        // The class path root URL may hold percent-escapes such as %20, so it is decoded as UTF-8
        // before the relative key path is appended.
        String filePath = URLDecoder.decodeForPath(this.getClass().getClassLoader().getResource("").getPath(), StandardCharsets.UTF_8) + filename;
        File file = new File(filePath);
        if(!file.exists()){
            return null;
        }
        InputStream fileInputStream = new FileInputStream(file);
        DataInputStream dis = new DataInputStream(fileInputStream);
        PublicKey publicKey = null;
        try {
            //读取
            byte[] keyBytes = new byte[fileInputStream.available()];
            dis.readFully(keyBytes);
            //PKCS8规则是private密钥规则，而公钥得用X509
            X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
            // The file must hold raw DER bytes of an X.509 SubjectPublicKeyInfo for an RSA key;
            // other content makes generatePublic throw InvalidKeySpecException.
            KeyFactory kf = KeyFactory.getInstance("RSA");
            publicKey = kf.generatePublic(spec);
        } catch (Exception e) {
            throw e;
        } finally {
            // Closing the DataInputStream also closes the FileInputStream it wraps; a close
            // failure is only printed, so it cannot replace the result or the original exception.
            if(dis != null) {
                //关闭流
                try {
                    dis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return publicKey;
    }
}

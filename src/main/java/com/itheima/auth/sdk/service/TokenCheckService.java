/*
 * Checks a JWT against an RSA public key read from a resource path and turns its claims into an
 * AuthUserInfoDTO. parserToken loads the key on every call, verifies the token through jjwt and
 * copies the claims onto the DTO by property name. Failures come out as AuthSdkException.
 */
package com.itheima.auth.sdk.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.io.resource.ResourceUtil;

import com.itheima.auth.sdk.common.AuthSdkException;
import com.itheima.auth.sdk.dto.AuthUserInfoDTO;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.ExpiredJwtException;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class TokenCheckService {
    private String publicKeyFile;

    public TokenCheckService(String publicKeyFile) {
        this.publicKeyFile = publicKeyFile;
    }

    /**
     * 解析token
     *
     * @param token
     * @return
     */
    public AuthUserInfoDTO parserToken(String token) throws AuthSdkException {
        try {
            PublicKey publicKey = getPublicKey();
            if (publicKey == null) {
                return null;
            }
            Jws<Claims> jws = Jwts.parser().setSigningKey(publicKey).parseClaimsJws(token);
            return BeanUtil.toBean(jws.getBody(),AuthUserInfoDTO.class);
        } catch (ExpiredJwtException expiredException) {
            throw new AuthSdkException("token已过期");
        } catch (Exception exception) {
            exception.printStackTrace();
            throw new AuthSdkException("token不合法");
        }
    }

    /**
     * 获取公钥
     *
     * @return
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private PublicKey getPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
        try {
            // The resource bytes must be a DER-encoded X.509 public key, so a PEM text file with
            // header lines fails here.
            X509EncodedKeySpec spec = new X509EncodedKeySpec(ResourceUtil.readBytes(publicKeyFile));
            KeyFactory kf = KeyFactory.getInstance("RSA");
            return kf.generatePublic(spec);
        } catch (Exception e) {
            throw e;
        }
    }

}

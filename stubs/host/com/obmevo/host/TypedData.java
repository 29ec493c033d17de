package com.obmevo.host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.web3j.crypto.Hash;
import org.web3j.utils.Numeric;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Part of the wallet SDK stand-in: the EIP-712 (typed data v4) digest that signTypedDataV4 signs,
 * keccak256(0x1901 ‖ hashStruct(EIP712Domain, domain) ‖ hashStruct(primaryType, message)).
 */
final class TypedData {

    private final JSONObject types;

    private TypedData(JSONObject types) {
        this.types = types;
    }

    static byte[] hash(JSONObject typed) throws Exception {
        TypedData t = new TypedData(typed.getJSONObject("types"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x19, 0x01});
        out.write(t.hashStruct("EIP712Domain", typed.getJSONObject("domain")));
        out.write(t.hashStruct(typed.getString("primaryType"), typed.getJSONObject("message")));
        return Hash.sha3(out.toByteArray());
    }

    private byte[] hashStruct(String type, JSONObject data) throws Exception {
        return Hash.sha3(encodeData(type, data));
    }

    private byte[] encodeData(String type, JSONObject data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Hash.sha3(encodeType(type).getBytes(StandardCharsets.UTF_8)));
        JSONArray fields = types.getJSONArray(type);
        for (int i = 0; i < fields.length(); i++) {
            JSONObject f = fields.getJSONObject(i);
            out.write(encodeValue(f.getString("type"), data.opt(f.getString("name"))));
        }
        return out.toByteArray();
    }

    private byte[] encodeValue(String type, Object value) throws Exception {
        if (type.endsWith("]")) {
            String inner = type.substring(0, type.lastIndexOf('['));
            JSONArray items = value instanceof JSONArray ? (JSONArray) value : new JSONArray();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < items.length(); i++) {
                out.write(encodeValue(inner, items.get(i)));
            }
            return Hash.sha3(out.toByteArray());
        }
        if (types.has(type)) {
            return Hash.sha3(encodeData(type, (JSONObject) value));
        }
        String s = value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
        switch (type) {
            case "string":
                return Hash.sha3(s.getBytes(StandardCharsets.UTF_8));
            case "bytes":
                return Hash.sha3(Numeric.hexStringToByteArray(s));
            case "bool":
                return word(Boolean.parseBoolean(s) ? BigInteger.ONE : BigInteger.ZERO);
            case "address":
                return word(Numeric.toBigInt(s));
            default:
                if (type.startsWith("bytes")) {
                    byte[] b = Numeric.hexStringToByteArray(s);
                    byte[] w = new byte[32];
                    System.arraycopy(b, 0, w, 0, Math.min(32, b.length));
                    return w;
                }
                BigInteger n = s.startsWith("0x") ? Numeric.toBigInt(s) : new BigInteger(s.isEmpty() ? "0" : s);
                if (n.signum() < 0) {
                    n = n.add(BigInteger.ONE.shiftLeft(256));
                }
                return word(n);
        }
    }

    private static byte[] word(BigInteger n) {
        return Numeric.toBytesPadded(n, 32);
    }

    private String encodeType(String primary) throws Exception {
        TreeSet<String> deps = new TreeSet<>();
        collect(primary, deps);
        deps.remove(primary);
        List<String> order = new ArrayList<>();
        order.add(primary);
        order.addAll(deps);
        StringBuilder sb = new StringBuilder();
        for (String t : order) {
            sb.append(t).append('(');
            JSONArray fields = types.getJSONArray(t);
            for (int i = 0; i < fields.length(); i++) {
                JSONObject f = fields.getJSONObject(i);
                sb.append(i == 0 ? "" : ",").append(f.getString("type")).append(' ').append(f.getString("name"));
            }
            sb.append(')');
        }
        return sb.toString();
    }

    private void collect(String type, TreeSet<String> found) throws Exception {
        String base = type.contains("[") ? type.substring(0, type.indexOf('[')) : type;
        if (!types.has(base) || !found.add(base)) {
            return;
        }
        JSONArray fields = types.getJSONArray(base);
        for (int i = 0; i < fields.length(); i++) {
            collect(fields.getJSONObject(i).getString("type"), found);
        }
    }
}

package com.norvalia;

import com.norvalia.model.SessionStore;

/**
 * Builds the MRREQ XML request strings sent to the server.
 */
public class MrRequestBuilder {

    /**
     * Builds GGL request.
     */
    public static String buildGglRequest() {
        // Every builder in this class emits its elements in a fixed order inside one MRREQ root,
        // with REQTYPE first. The session mobile number and SMS password are trimmed but not
        // passed through escapeXml, so a '<' or '&' in either stored value would go into the XML
        // unescaped. A null from SessionStore makes trim() throw, so these builders need an active
        // session.
        return "<MRREQ>" +
               "<REQTYPE>GGL</REQTYPE>" +
               "<MOBILENO>"+ SessionStore.getMobileNo().trim() +"</MOBILENO>" +
               "<SMSPWD>"+SessionStore.getSmsPassword().trim()+"</SMSPWD>" +
               "</MRREQ>";
    }

    /**
     * Builds RED request.
     */
    public static String buildRedRequest(double amount) {
        // The amount is a double concatenated by Java's default conversion: 100 becomes "100.0",
        // 0.5 becomes "0.5", and very small or very large values switch to exponent form, for
        // example 1.0E7 for ten million. NaN and Infinity are written out as those words.
        return "<MRREQ>" +
               "<REQTYPE>RED</REQTYPE>" +
               "<MOBILENO>"+ SessionStore.getMobileNo().trim() +"</MOBILENO>" +
               "<SMSPWD>"+SessionStore.getSmsPassword().trim()+"</SMSPWD>" +
               "<AMT>"+ amount +"</AMT>" +
               "</MRREQ>";
    }

    /**
     * Builds UBGML request.
     * @param fid FID value
     */
    static String buildUbgmlRequest(String fid) {
        // Unlike most builders here this one is package-private, so only classes in
        // com.norvalia can call it. A null fid throws on trim() before escaping.
        return "<MRREQ>" +
               "<REQTYPE>UBGML</REQTYPE>" +
               "<MOBILENO>" + SessionStore.getMobileNo().trim()  + "</MOBILENO>" +
               "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
               "<FID>" + escapeXml(fid.trim()) + "</FID>" +
               "</MRREQ>";
    }

    /**
     * Builds TOPUP request.
     */
    public static String buildTopupRequest(String famid, double amount, int wt, String voucherType) {
        // The amount is sent as a double, so AMOUNT gets a trailing ".0" for whole numbers; the
        // voucher type goes in GV. Both famid and voucherType are trimmed, so null for either
        // throws a NullPointerException.
        return "<MRREQ>" +
                "<REQTYPE>TOPUP</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim()  + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim()  + "</SMSPWD>" +
                "<MEMBERCODE>" + escapeXml(famid.trim()) + "</MEMBERCODE>" +
                "<AMOUNT>" + amount + "</AMOUNT>" +
                "<WT>" + wt + "</WT>" +
                "<GV>" + escapeXml(voucherType.trim()) + "</GV>" +
                "</MRREQ>";
    }

    /**
     * Builds PPB request.
     */
    public static String buildPpbRequest(String custMob, double amount, String optype) {
        // STV is always sent as the literal 0 here, whereas the DRCH and MRCH builders take it
        // from the caller. Element order is OPCODE, then CMOBNO, then AMT.
        return "<MRREQ>" +
                "<REQTYPE>PPB</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim()  + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim()  + "</SMSPWD>" +
                "<OPCODE>" + escapeXml(optype.trim()) + "</OPCODE>" +
                "<CMOBNO>" + escapeXml(custMob.trim()) + "</CMOBNO>" +
                "<AMT>" + amount + "</AMT>" +
                "<STV>0</STV>" +
                "</MRREQ>";
    }

    /**
     * Builds DEB request (Debit Amount).
     */
    public static String buildDebitRequest(String famid, double amount, String comment, int wt) {
        // A null comment throws on trim(); pass an empty string to send an empty REASON element.
        return "<MRREQ>" +
                "<REQTYPE>DEB</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim()  + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim()  + "</SMSPWD>" +
                "<MEMBERCODE>" + escapeXml(famid.trim()) + "</MEMBERCODE>" +
                "<AMOUNT>" + amount + "</AMOUNT>" +
                "<REASON>" + escapeXml(comment.trim()) + "</REASON>" +
                "<WT>" + wt + "</WT>" +
                "</MRREQ>";
    }

    /**
     * Builds DRCH request.
     */
    public static String buildDrchRequest(String mobileNo, double amount, String stv, String opType) {
        // The caller's mobile number goes into CID, not MOBILENO; MOBILENO is always the session
        // user's number.
        return "<MRREQ>" +
                "<REQTYPE>DRCH</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim()  + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim()  + "</SMSPWD>" +
                "<OPCODE>" + escapeXml(opType.trim()) + "</OPCODE>" +
                "<CID>" + escapeXml(mobileNo.trim()) + "</CID>" +
                "<AMT>" + amount + "</AMT>" +
                "<STV>" + escapeXml(stv.trim()) + "</STV>" +
                "</MRREQ>";
    }

    /**
     * Builds a request with a pattern id.
     */
    public static String buildPatRequest(String reqtype, int type) {
        // The request type comes from the caller and is escaped, so any REQTYPE can be produced;
        // PATID is the int written in decimal, for example -1 as "-1".
        return "<MRREQ>" +
                "<REQTYPE>"+escapeXml(reqtype.trim())+"</REQTYPE>" +
                "<MOBILENO>"+ SessionStore.getMobileNo().trim() +"</MOBILENO>" +
                "<SMSPWD>"+SessionStore.getSmsPassword().trim()+"</SMSPWD>" +
                "<PATID>"+ type +"</PATID>"+
                "</MRREQ>";
    }

    /**
     * Builds a request with a product id and item type.
     */
    public static String buildProductRequest(String reqtype, int famid, int itype) {
        // The int parameter famid is written into PROID, and itype into ITYPE, both in decimal.
        return "<MRREQ>" +
                "<REQTYPE>"+escapeXml(reqtype.trim())+"</REQTYPE>" +
                "<MOBILENO>"+ SessionStore.getMobileNo().trim() +"</MOBILENO>" +
                "<SMSPWD>"+SessionStore.getSmsPassword().trim()+"</SMSPWD>" +
                "<PROID>"+famid +"</PROID>"+
                "<ITYPE>"+itype +"</ITYPE>"+
                "</MRREQ>";
    }

    /**
     * Builds CHPIN request (Change PIN).
     */
    public static String buildChangePinRequest(String CPIN, String NPIN) {
        // The current PIN passed by the caller is sent in SMSPWD in place of the session SMS
        // password; only MOBILENO comes from the session.
        return "<MRREQ>" +
                "<REQTYPE>CHPIN</REQTYPE>" +
                "<MOBILENO>"+ SessionStore.getMobileNo().trim() +"</MOBILENO>" +
                "<SMSPWD>"+escapeXml(CPIN.trim())+"</SMSPWD>" +
                "<NEWPWD>"+escapeXml(NPIN.trim())+"</NEWPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds TRL request (Transaction List).
     */
    public static String buildTransactionListRequest(String fdate, String tdate, int stype) {
        // MEMBERCODE is always sent as an empty element. The dates are passed through as text
        // after trimming, so their format is whatever the caller supplies.
        return "<MRREQ>" +
                "<REQTYPE>TRL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<MEMBERCODE></MEMBERCODE>" +
                "<FDT>" + escapeXml(fdate.trim()) + "</FDT>" +
                "<TDT>" + escapeXml(tdate.trim()) + "</TDT>" +
                "<ST>" + stype + "</ST>" +
                "</MRREQ>";
    }

    /**
     * Builds MRCH request.
     */
    public static String buildMerchantRequest(String CustMob, double amount, String stv, String OpCode) {
        // Same element layout as the DRCH builder except that the customer number goes into CMOBNO
        // rather than CID.
        return "<MRREQ>" +
                "<REQTYPE>MRCH</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<OPCODE>" + escapeXml(OpCode.trim()) + "</OPCODE>" +
                "<CMOBNO>" + escapeXml(CustMob.trim()) + "</CMOBNO>" +
                "<AMT>" + amount + "</AMT>" +
                "<STV>" + escapeXml(stv.trim()) + "</STV>" +
                "</MRREQ>";
    }

    /**
     * Builds DAGOL request.
     */
    public static String buildDagolRequest(String sid, String fdt, String tdt) {
        // sid is escaped but not trimmed, so surrounding spaces are kept and a null becomes the
        // text "null". The fdt and tdt parameters are written into BTID and CTID, not FDT and TDT.
        return "<MRREQ>" +
                "<REQTYPE>DAGOL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<SID>" + escapeXml(sid) + "</SID>" +
                "<BTID>" + escapeXml(fdt.trim()) + "</BTID>" +
                "<CTID>" + escapeXml(tdt.trim()) + "</CTID>" +
                "</MRREQ>";
    }

    /**
     * Builds VREP request (Voucher Report).
     */
    public static String buildVoucherReportRequest(String fdt, String tdt, String famid, int wt) {
        // famid is not trimmed, so a null member code is sent as "null" rather than throwing; the
        // two dates are trimmed and must not be null.
        return "<MRREQ>" +
                "<REQTYPE>VREP</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + escapeXml(famid) + "</MEMBERCODE>" +
                "<FDT>" + escapeXml(fdt.trim()) + "</FDT>" +
                "<TDT>" + escapeXml(tdt.trim()) + "</TDT>" +
                "<WT>" + wt + "</WT>" +
                "</MRREQ>";
    }

    /**
     * Builds TRA request. A null remark sends an empty REM element.
     */
    public static String buildTransferRequest(String mn, String amount, String action, String wt, String rem) {
        // A null remark takes this branch and sends an empty REM element; an empty or blank remark
        // takes the second branch and ends up the same after trim(). Amount and WT arrive as
        // strings and are sent unchanged apart from trimming and escaping.
        if (rem == null){
            return "<MRREQ>" +
                    "<REQTYPE>TRA</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<ORDERID>" + escapeXml(mn.trim()) + "</ORDERID>" +
                    "<AMOUNT>" + escapeXml(amount.trim()) + "</AMOUNT>" +
                    "<ACTION>" + escapeXml(action.trim()) + "</ACTION>" +
                    "<REM></REM>" +
                    "<WT>" + escapeXml(wt.trim()) + "</WT>" +
                    "</MRREQ>";
        }
        // Apart from REM the element set and order match the branch above, so a change to one
        // branch must be copied to the other.
        return "<MRREQ>" +
                "<REQTYPE>TRA</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<ORDERID>" + escapeXml(mn.trim()) + "</ORDERID>" +
                "<AMOUNT>" + escapeXml(amount.trim()) + "</AMOUNT>" +
                "<ACTION>" + escapeXml(action.trim()) + "</ACTION>" +
                "<REM>" + escapeXml(rem.trim()) + "</REM>" +
                "<WT>" + escapeXml(wt.trim()) + "</WT>" +
                "</MRREQ>";
    }

    /**
     * Builds LOGIN request.
     * @param UID User id
     * @param PWD Password
     * @param model Device model
     * @param osVersion OS version
     * @param appVersion App version
     * @param OTP OTP value
     * @return Formatted XML string for LOGIN request
     */
    public static String buildLoginRequest(String UID, String PWD, String model, String osVersion, String appVersion, int OTP) {
        // The only builder that sends USERID and PWD rather than the session MOBILENO and SMSPWD,
        // so it works before any session values exist. appVersion is not trimmed, unlike the other
        // fields, so a null version becomes "null".
        return  "<MRREQ>" +
                "<REQTYPE>LOGIN</REQTYPE>" +
                "<USERID>"+escapeXml(UID.trim())+"</USERID>" +
                "<PWD>"+escapeXml(PWD.trim())+"</PWD>" +
                "<MODEL>"+escapeXml(model.trim())+"</MODEL>" +
                "<OS>"+escapeXml(osVersion.trim())+"</OS>" +
                "<VER>"+escapeXml(appVersion)+"</VER>" +
                "<OTP>"+OTP+"</OTP>"+
                "</MRREQ>";
    }

    /**
     * Builds a request with TID and OTP.
     * @param gotp Request type
     * @param otptype TID value
     * @param ettype OTP value
     * @return Formatted XML string
     */
    public static String buildOtpRequest(String gotp, String otptype, String ettype) {
        // Despite the parameter names, otptype is written into TID and ettype into OTP.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(gotp.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<TID>" + escapeXml(otptype.trim()) + "</TID>" +
                "<OTP>" + escapeXml(ettype.trim()) + "</OTP>" +
                "</MRREQ>";
    }

    /**
     * Builds a request with a category id.
     *
     * @param reqType Request type
     * @param cid Category ID
     * @return Formatted XML string
     */
    public static String buildCategoryRequest(String reqType, int cid) {
        // cid is written as a decimal int in CATID.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(reqType.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<CATID>" + cid + "</CATID>" +
                "</MRREQ>";
    }

    /**
     * Builds CHMOB request (Change Mobile Number).
     *
     * @param oldM Old mobile number
     * @param newM New mobile number
     * @return Formatted XML string for CHMOB request
     */
    public static String buildChangeMobileRequest(String oldM, String newM) {
        // Both the old and the new numbers are sent in addition to the session MOBILENO.
        return "<MRREQ>" +
                "<REQTYPE>CHMOB</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<OLDMOB>" + escapeXml(oldM.trim()) + "</OLDMOB>" +
                "<NEWMOB>" + escapeXml(newM.trim()) + "</NEWMOB>" +
                "</MRREQ>";
    }

    /**
     * Builds a request with CM and RNO.
     *
     * @param reqType Request type
     * @param cm CM value
     * @param rno RNO value
     * @return Formatted XML string
     */
    public static String buildRnoRequest(String reqType, String cm, String rno) {
        // The cm value goes into CM and rno into RNO, after trimming and escaping.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(reqType.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<CM>" + escapeXml(cm.trim()) + "</CM>" +
                "<RNO>" + escapeXml(rno.trim()) + "</RNO>" +
                "</MRREQ>";
    }

    /**
     * Builds CMP request (Complaint).
     *
     * @param ctype Complaint type
     * @param cdetail Complaint detail
     * @return Formatted XML string for CMP request
     */
    public static String buildComplaintDetailRequest(String ctype, String cdetail) {
        // The complaint detail is free text, so escaping matters here: a '<' in it would otherwise
        // break the XML.
        return "<MRREQ>" +
                "<REQTYPE>CMP</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<CTYPE>" + escapeXml(ctype.trim()) + "</CTYPE>" +
                "<CDTL>" + escapeXml(cdetail.trim()) + "</CDTL>" +
                "</MRREQ>";
    }

    /**
     * Builds VOTP request (Verify OTP).
     *
     * @param cmd OTP value
     * @return Formatted XML string for VOTP request
     */
    public static String buildVotpRequest(String cmd) {
        // The OTP string is trimmed and escaped; a null throws on trim().
        return "<MRREQ>" +
                "<REQTYPE>VOTP</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<OTP>" + escapeXml(cmd.trim()) + "</OTP>" +
                "</MRREQ>";
    }

    /**
     * Builds CHPAS request (Change Password).
     *
     * @param OldPass Old password
     * @param NewPass New password
     * @return Formatted XML string for CHPAS request
     */
    public static String buildChangePasswordRequest(String OldPass, String NewPass) {
        // The old and new passwords are escaped, so characters such as '&' or '<' reach the server
        // as entities rather than raw markup.
        return "<MRREQ>" +
                "<REQTYPE>CHPAS</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<OLDPWD>" + escapeXml(OldPass.trim()) + "</OLDPWD>" +
                "<NEWPWD>" + escapeXml(NewPass.trim()) + "</NEWPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds GSL request.
     *
     * @return Formatted XML string for GSL request
     */
    public static String buildGslRequest() {
        // Carries only REQTYPE and the session credentials.
        return "<MRREQ>" +
                "<REQTYPE>GSL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds GPL request.
     *
     * @return Formatted XML string for GPL request
     */
    public static String buildGplRequest() {
        // Carries only REQTYPE and the session credentials.
        return "<MRREQ>" +
                "<REQTYPE>GPL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds GML request.
     *
     * @return Formatted XML string for GML request
     */
    public static String buildGmlRequest() {
        // Carries only REQTYPE and the session credentials.
        return "<MRREQ>" +
                "<REQTYPE>GML</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds GNL request.
     *
     * @return Formatted XML string for GNL request
     */
    public static String buildGnlRequest() {
        // Carries only REQTYPE and the session credentials.
        return "<MRREQ>" +
                "<REQTYPE>GNL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds GMSL request.
     *
     * @return Formatted XML string for GMSL request
     */
    public static String buildGmslRequest() {
        // SCMFOR is always the literal 3.
        return "<MRREQ>" +
                "<REQTYPE>GMSL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<SCMFOR>3</SCMFOR>" +
                "</MRREQ>";
    }

    /**
     * Builds GTRL request.
     *
     * @return Formatted XML string for GTRL request
     */
    public static String buildGtrlRequest() {
        // Carries only REQTYPE and the session credentials.
        return "<MRREQ>" +
                "<REQTYPE>GTRL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds request with type code.
     *
     * @param recType Request type
     * @param opCode Type value (0 sends no TYPE element)
     * @return Formatted XML string
     */
    public static String buildTypeCodeRequest(String recType, int opCode) {
        // Zero is the one value that leaves out the TYPE element; every other value, negatives
        // included, is sent.
        if(opCode == 0) {
            return "<MRREQ>" +
                    "<REQTYPE>" + escapeXml(recType.trim()) + "</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "</MRREQ>";
        }
        else {
            return "<MRREQ>" +
                    "<REQTYPE>" + escapeXml(recType.trim()) + "</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<TYPE>" + opCode + "</TYPE>" +
                    "</MRREQ>";
        }
    }

    /**
     * Builds simple request with the request type only.
     *
     * @param recType Request type
     * @return Formatted XML string
     */
    public static String buildTypedRequest(String recType) {
        // Produces the same string as buildActionRequest, buildBareRequest and buildNoParamRequest
        // for the same request type.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(recType.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds simple request with the request type only.
     *
     * @param recType Request type
     * @return Formatted XML string
     */
    public static String buildActionRequest(String recType) {
        // Produces the same string as buildTypedRequest for the same argument.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(recType.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds GWAM request.
     * @return Formatted XML string for GWAM request
     */
    public static String buildWalletAmountRequest() {
        // Carries only REQTYPE and the session credentials.
        return "<MRREQ>" +
                "<REQTYPE>GWAM</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds simple request with the request type only.
     *
     * @param actionreq Request type
     * @return Formatted XML string
     */
    public static String buildBareRequest(String actionreq) {
        // Produces the same string as buildTypedRequest for the same argument.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(actionreq.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds request with a TID value.
     *
     * @param revpayreq Request type
     * @param index TID value
     * @return Formatted XML string
     */
    public static String buildTidRequest(String revpayreq, String index) {
        // index is a string and is trimmed before it is written into TID.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(revpayreq.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<TID>" + escapeXml(index.trim()) + "</TID>" +
                "</MRREQ>";
    }

    /**
     * Builds simple request with the request type only.
     *
     * @param cMreqReq Request type
     * @return Formatted XML string
     */
    public static String buildNoParamRequest(String cMreqReq) {
        // Produces the same string as buildTypedRequest for the same argument.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(cMreqReq.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds request with a SID value.
     *
     * @param agentreq Request type
     * @param sid SID value
     * @return Formatted XML string
     */
    static String buildSidRequest(String agentreq, String sid) {
        // Package-private. sid is not trimmed, so a null SID is sent as the text "null".
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(agentreq.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<SID>" + escapeXml(sid) + "</SID>" +
                "</MRREQ>";
    }

    /**
     * Builds WAREQ request.
     *
     * @param msg Message text
     * @return Formatted XML string for WAREQ request
     */
    public static String buildWaRequest(String msg) {
        // The message is free text and is escaped before it goes into MSG.
        return "<MRREQ>" +
                "<REQTYPE>WAREQ</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<MSG>" + escapeXml(msg.trim()) + "</MSG>" +
                "</MRREQ>";
    }

    /**
     * Builds SMS report request.
     * @param rechrge Request type
     * @param xfdate From date
     * @param xtdate To date
     * @param dcode SMS code ("0" or null sends an empty SERSMSCODE)
     * @param srtyp Status
     * @return Formatted XML string for SMS report request
     */
    public static String buildSmsReportRequest(String rechrge, String xfdate, String xtdate, String dcode, String srtyp) {
        // Only a non-null code other than exactly "0" is sent. " 0" with spaces is not equal to
        // "0", so it takes this branch and is trimmed to "0" before sending.
        if (dcode != null && !dcode.equals("0")) {
            return "<MRREQ>" +
                    "<REQTYPE>" + escapeXml(rechrge.trim()) + "</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<SERSMSCODE>" + escapeXml(dcode.trim()) + "</SERSMSCODE>" +
                    "<FDT>" + escapeXml(xfdate.trim()) + "</FDT>" +
                    "<TDT>" + escapeXml(xtdate.trim()) + "</TDT>" +
                    "<STATUS>" + escapeXml(srtyp.trim()) + "</STATUS>" +
                    "</MRREQ>";
        } else {
            // Null or "0" sends an empty SERSMSCODE element; the element is never left out, so
            // both branches keep the same element order.
            return "<MRREQ>" +
                    "<REQTYPE>" + escapeXml(rechrge.trim()) + "</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<SERSMSCODE></SERSMSCODE>" +
                    "<FDT>" + escapeXml(xfdate.trim()) + "</FDT>" +
                    "<TDT>" + escapeXml(xtdate.trim()) + "</TDT>" +
                    "<STATUS>" + escapeXml(srtyp.trim()) + "</STATUS>" +
                    "</MRREQ>";
        }
    }

    /**
     * Builds LEDGER request.
     * @param xfdate From date
     * @param xtdate To date
     * @param famID Member code
     * @param tWT1Id Wallet type
     * @return Formatted XML string for LEDGER request
     */
    public static String buildLedgerRequest(String xfdate, String xtdate, String famID, int tWT1Id) {
        // famID is not trimmed and may be null, which is sent as "null"; the wallet type is an int
        // written in decimal.
        return "<MRREQ>" +
                "<REQTYPE>LEDGER</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + escapeXml(famID) + "</MEMBERCODE>" +
                "<FDT>" + escapeXml(xfdate.trim()) + "</FDT>" +
                "<TDT>" + escapeXml(xtdate.trim()) + "</TDT>" +
                "<WT>" + tWT1Id + "</WT>" +
                "</MRREQ>";
    }

    /**
     * Builds DLEDGER request.
     * @param fdate From date
     * @param tdate To date
     * @return Formatted XML string for DLEDGER request
     */
    public static String buildDayLedgerRequest(String fdate, String tdate) {
        // MEMBERCODE is always empty here, as in the TRL request.
        return "<MRREQ>" +
                "<REQTYPE>DLEDGER</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<MEMBERCODE></MEMBERCODE>" +
                "<FDT>" + escapeXml(fdate.trim()) + "</FDT>" +
                "<TDT>" + escapeXml(tdate.trim()) + "</TDT>" +
                "</MRREQ>";
    }

    /**
     * Builds GTL request.
     * @param memberCode Member code
     * @param fdate From date
     * @param tdate To date
     * @return Formatted XML string for GTL request
     */
    public static String buildGtlRequest(String memberCode, String fdate, String tdate) {
        // All three values are trimmed, so none of them may be null.
        return "<MRREQ>" +
                "<REQTYPE>GTL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + escapeXml(memberCode.trim()) + "</MEMBERCODE>" +
                "<FDT>" + escapeXml(fdate.trim()) + "</FDT>" +
                "<TDT>" + escapeXml(tdate.trim()) + "</TDT>" +
                "</MRREQ>";
    }

    /**
     * Builds LOGOUT request.
     * @return Formatted XML string for LOGOUT request
     */
    public static String buildLogoutRequest() {
        // LOGINLOGID comes from the session without escaping; a null log id makes trim() throw.
        return "<MRREQ>" +
                "<REQTYPE>LOGOUT</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<LOGINLOGID>" + SessionStore.getLoginLogId().trim() + "</LOGINLOGID>" +
                "</MRREQ>";
    }

    /**
     * Builds DAGBCL request.
     * @param sId SID value
     * @return Formatted XML string for DAGBCL request
     */
    public static String buildDagolCloseRequest(String sId) {
        // sId is escaped but not trimmed.
        return "<MRREQ>" +
                "<REQTYPE>DAGBCL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<SID>" + escapeXml(sId) + "</SID>" +
                "</MRREQ>";
    }

    /**
     * Builds a request with SID, DATA and location values.
     * @param cMreqReq Request type
     * @param sid SID value
     * @param view DATA value
     * @param batarttype LO value
     * @param enfmdtype LA value
     * @param ga GA value
     * @return Formatted XML string for data request
     */
    public static String buildDataRequest(String cMreqReq, String sid, String view, String batarttype, String enfmdtype, String ga) {
        // Only the request type and view are trimmed; sid, batarttype, enfmdtype and ga are
        // escaped as given, so a null in any of them is sent as "null". batarttype goes into LO
        // and enfmdtype into LA.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(cMreqReq.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<SID>" + escapeXml(sid) + "</SID>" +
                "<DATA>" + escapeXml(view.trim()) + "</DATA>" +
                "<LO>" + escapeXml(batarttype) + "</LO>" +
                "<LA>" + escapeXml(enfmdtype) + "</LA>" +
                "<GA>" + escapeXml(ga) + "</GA>" +
                "</MRREQ>";
    }

    /**
     * Builds Online Bill Payment request.
     * @param opcode Operator code
     * @param acctno Customer number
     * @param cursrno Bill number
     * @param custom_name Customer name
     * @param custom_number Customer mobile number
     * @param custom_emailid Customer email ID
     * @param camt Amount
     * @return Formatted XML string for Online Bill Payment request
     */

    public static String buildOnlineBillPaymentRequest(String opcode,String acctno,String cursrno,String custom_name,String custom_number,String custom_emailid,String camt) {


        // The amount is a string here, sent as trimmed text, unlike the double amounts used
        // elsewhere. Every field is trimmed, so none may be null.
        return "<MRREQ>" +
                "<REQTYPE>OBP</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<OPCODE>" + escapeXml(opcode.trim()) + "</OPCODE>" +
                "<CUSTNO>" + escapeXml(acctno.trim()) + "</CUSTNO>" +
                "<BILLNO>" + escapeXml(cursrno.trim()) + "</BILLNO>" +
                "<NAME>" + escapeXml(custom_name.trim()) + "</NAME>" +
                "<MOBILE>" + escapeXml(custom_number.trim()) + "</MOBILE>" +
                "<EMAIL>" + escapeXml(custom_emailid.trim()) + "</EMAIL>" +
                "<AMOUNT>" + escapeXml(camt.trim()) + "</AMOUNT>" +
                "</MRREQ>";
    }

    /**
     * Builds EMP request.
     * @param opeID Firm name
     * @param spcode First name
     * @param cname Last name
     * @param phone Address
     * @param aadharNo Aadhaar number
     * @param panNo PAN number
     * @param pinCode Pin code
     * @param stateId State ID
     * @return Formatted XML string for EMP request
     */
    public static String buildEmployeeRequest(String opeID, String spcode, String cname, String phone, String aadharNo, String panNo, String pinCode, String stateId) {
        // Parameter names do not match the elements: opeID goes into FIRM, spcode into FNAME,
        // cname into LNAME and phone into ADD. CITY is always empty. PAN, Aadhaar, state and pin
        // code are not trimmed.
        return "<MRREQ>" +
                "<REQTYPE>EMP</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<FIRM>" + escapeXml(opeID.trim()) + "</FIRM>" +
                "<FNAME>" + escapeXml(spcode.trim()) + "</FNAME>" +
                "<LNAME>" + escapeXml(cname.trim()) + "</LNAME>" +
                "<ADD>" + escapeXml(phone.trim()) + "</ADD>" +
                "<CITY></CITY>" +
                "<PANNO>" + escapeXml(panNo) + "</PANNO>" +
                "<AADHARNO>" + escapeXml(aadharNo) + "</AADHARNO>" +
                "<STID>" + escapeXml(stateId) + "</STID>" +
                "<PC>" + escapeXml(pinCode) + "</PC>" +
                "</MRREQ>";
    }

    /**
     * Builds TPR request.
     * @param pmd Payment mode
     * @param cursrno Amount
     * @param hshnv BID value
     * @param remark Remark
     * @param wt Wallet type
     * @param ot OT value
     * @param acno Account number
     * @param thnam FN value
     * @param ifsc FT value
     * @param btype FI value
     * @param pnb Reference number
     * @return Formatted XML string for TPR request
     */
    public static String buildPaymentRequest(String pmd, String cursrno, String hshnv, String remark, String wt, String ot, String acno, String thnam, String ifsc, String btype, String pnb) {
        // The ifsc value goes into FT and btype into FI, and FI is written before FT. cursrno is
        // the amount. All eleven values are trimmed, so none may be null.
        return "<MRREQ>" +
                "<REQTYPE>TPR</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<PAYMODE>" + escapeXml(pmd.trim()) + "</PAYMODE>" +
                "<AMOUNT>" + escapeXml(cursrno.trim()) + "</AMOUNT>" +
                "<BID>" + escapeXml(hshnv.trim()) + "</BID>" +
                "<REM>" + escapeXml(remark.trim()) + "</REM>" +
                "<WT>" + escapeXml(wt.trim()) + "</WT>" +
                "<OT>" + escapeXml(ot.trim()) + "</OT>" +
                "<ACNO>" + escapeXml(acno.trim()) + "</ACNO>" +
                "<FN>" + escapeXml(thnam.trim()) + "</FN>" +
                "<FI>" + escapeXml(btype.trim()) + "</FI>" +
                "<FT>" + escapeXml(ifsc.trim()) + "</FT>" +
                "<REFNO>" + escapeXml(pnb.trim()) + "</REFNO>" +
                "</MRREQ>";
    }

    /**
     * Builds MREG request (Member Registration).
     * @param fname First name
     * @param cname Firm name
     * @param lname Last name
     * @param mobno Mobile number
     * @param email Email ID
     * @param groupId Group ID
     * @param Patt_id Pattern ID
     * @param OPCODE Scheme ID
     * @param PANNO PAN number
     * @param AADHAARNO Aadhaar number
     * @param STATE State ID
     * @param CITY Pin code
     * @return Formatted XML string for MREG request
     */
    public static String buildMemberRegistrationRequest(String fname, String cname, String lname, String mobno, String email, String groupId, String Patt_id, String OPCODE, String PANNO, String AADHAARNO, String STATE, String CITY) {
        // Sends REGBY from the session member id instead of MOBILENO and SMSPWD; that id is
        // neither escaped nor checked for null before trim(). MNAME, REFMOBILE and MTYPE are
        // always empty. OPCODE goes into SCMID untrimmed, and the CITY parameter is written into
        // PC.
        return "<MRREQ>" +
                "<REQTYPE>MREG</REQTYPE>" +
                "<REGBY>" + SessionStore.getMemberId().trim() + "</REGBY>" +
                "<FIRM>" + escapeXml(cname.trim()) + "</FIRM>" +
                "<FNAME>" + escapeXml(fname.trim()) + "</FNAME>" +
                "<MNAME></MNAME>" +
                "<LNAME>" + escapeXml(lname.trim()) + "</LNAME>" +
                "<MOBILE>" + escapeXml(mobno.trim()) + "</MOBILE>" +
                "<EMAIL>" + escapeXml(email.trim()) + "</EMAIL>" +
                "<REFMOBILE></REFMOBILE>" +
                "<MTYPE></MTYPE>" +
                "<GROUPID>" + escapeXml(groupId.trim()) + "</GROUPID>" +
                "<PATTERNID>" + escapeXml(Patt_id.trim()) + "</PATTERNID>" +
                "<SCMID>" + escapeXml(OPCODE) + "</SCMID>" +
                "<PANNO>" + escapeXml(PANNO.trim()) + "</PANNO>" +
                "<AADHARNO>" + escapeXml(AADHAARNO.trim()) + "</AADHARNO>" +
                "<STID>" + escapeXml(STATE.trim()) + "</STID>" +
                "<PC>" + escapeXml(CITY.trim()) + "</PC>" +
                "</MRREQ>";
    }

    /**
     * Builds MENQ request (Member Enquiry).
     * @param fname First name
     * @param firm Firm name
     * @param lname Last name
     * @param mobile Mobile number
     * @param email Email ID
     * @param refMobile Reference mobile number
     * @param city City
     * @param mtype Member type
     * @return Formatted XML string for MENQ request
     */
    public static String buildMemberEnquiryRequest(String fname, String firm, String lname, String mobile, String email, String refMobile, String city, String mtype) {
        // Sends no session credentials at all, so it can be built without a session. MNAME is
        // always empty; every other value is trimmed and must not be null.
        return "<MRREQ>" +
                "<REQTYPE>MENQ</REQTYPE>" +
                "<MTYPE>" + escapeXml(mtype.trim()) + "</MTYPE>" +
                "<FIRM>" + escapeXml(firm.trim()) + "</FIRM>" +
                "<FNAME>" + escapeXml(fname.trim()) + "</FNAME>" +
                "<MNAME></MNAME>" +
                "<LNAME>" + escapeXml(lname.trim()) + "</LNAME>" +
                "<CITY>" + escapeXml(city.trim()) + "</CITY>" +
                "<MOBILE>" + escapeXml(mobile.trim()) + "</MOBILE>" +
                "<EMAIL>" + escapeXml(email.trim()) + "</EMAIL>" +
                "<REFMOBILE>" + escapeXml(refMobile.trim()) + "</REFMOBILE>" +
                "</MRREQ>";
    }

    /**
     * Builds FORPAS request (Forgot Password).
     * @param mobileNo Mobile number
     * @param smsPwd SMS password
     * @param email Email ID
     * @return Formatted XML string for FORPAS request
     */
    public static String buildForgotPasswordRequest(String mobileNo, String smsPwd, String email) {
        // Takes the mobile number and SMS password from the caller rather than the session, so it
        // works without a session, and escapes both.
        return "<MRREQ>" +
                "<REQTYPE>FORPAS</REQTYPE>" +
                "<MOBILENO>" + escapeXml(mobileNo.trim()) + "</MOBILENO>" +
                "<SMSPWD>" + escapeXml(smsPwd.trim()) + "</SMSPWD>" +
                "<EMAIL>" + escapeXml(email.trim()) + "</EMAIL>" +
                "</MRREQ>";
    }

    /**
     * Builds MVE request.
     * @param memberCode Member code
     * @param refNo Reference number
     * @param amount Amount
     * @param vdate Voucher date
     * @param remarks Remarks
     * @param wt Wallet type
     * @return Formatted XML string for MVE request
     */
    public static String buildVoucherEntryRequest(String memberCode, String refNo, String amount, String vdate, String remarks, String wt) {
        // Amount, date and wallet type are all strings, sent as trimmed text.
        return "<MRREQ>" +
                "<REQTYPE>MVE</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<MEMBERCODE>" + escapeXml(memberCode.trim()) + "</MEMBERCODE>" +
                "<REFNO>" + escapeXml(refNo.trim()) + "</REFNO>" +
                "<AMOUNT>" + escapeXml(amount.trim()) + "</AMOUNT>" +
                "<VDATE>" + escapeXml(vdate.trim()) + "</VDATE>" +
                "<REMARKS>" + escapeXml(remarks.trim()) + "</REMARKS>" +
                "<WT>" + escapeXml(wt.trim()) + "</WT>" +
                "</MRREQ>";
    }

    /**
     * Builds DATR request.
     * @return Formatted XML string for DATR request
     */
    public static String buildCustomerRequest(String famID, String batarttype, String spcode, String annisH, String DigitalYYN, String breaddown, String cname, String MaristalS, String cursrno, String PanTID, String sno, String FNAME, String lname, String cemail) {
        // famID goes into SID untrimmed; the remaining parameters fill BTID through CE in the
        // order they are declared, so their names do not match the elements they fill: for
        // example, lname goes into CM.
        return "<MRREQ>" +
                "<REQTYPE>DATR</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<SID>" + escapeXml(famID) + "</SID>" +
                "<BTID>" + escapeXml(batarttype.trim()) + "</BTID>" +
                "<CTID>" + escapeXml(spcode.trim()) + "</CTID>" +
                "<OID>" + escapeXml(annisH.trim()) + "</OID>" +
                "<LID>" + escapeXml(DigitalYYN.trim()) + "</LID>" +
                "<TC>" + escapeXml(breaddown.trim()) + "</TC>" +
                "<FN>" + escapeXml(cname.trim()) + "</FN>" +
                "<LN>" + escapeXml(MaristalS.trim()) + "</LN>" +
                "<ADR>" + escapeXml(cursrno.trim()) + "</ADR>" +
                "<PC>" + escapeXml(PanTID.trim()) + "</PC>" +
                "<CITY>" + escapeXml(sno.trim()) + "</CITY>" +
                "<STID>" + escapeXml(FNAME.trim()) + "</STID>" +
                "<CM>" + escapeXml(lname.trim()) + "</CM>" +
                "<CE>" + escapeXml(cemail.trim()) + "</CE>" +
                "</MRREQ>";
    }

    /**
     * Builds KYC request with PAN, account, DL, EC and GST details.
     * @return Formatted XML string for KYC request
     */
    public static String buildKycRequest(String sathim, String Fmaly, String strtype, String istatussom, String isheWMY, String ishousas, String isFone1, String isFone2, String isFone3, String isFone4, String isFone5, String isFone6, String isFone7, String isFone8, String isFone9, String isFinc1, String isFinc2) {
        // The request type is caller-supplied. None of these values are trimmed, so surrounding
        // spaces are kept and a null is sent as "null". The parameters fill MCODE through GSTE in
        // the order they are declared.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(sathim) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<MCODE>" + escapeXml(Fmaly) + "</MCODE>" +
                "<PAN>" + escapeXml(strtype) + "</PAN>" +
                "<PANI>" + escapeXml(istatussom) + "</PANI>" +
                "<PANE>" + escapeXml(isheWMY) + "</PANE>" +
                "<ACN>" + escapeXml(ishousas) + "</ACN>" +
                "<ACI>" + escapeXml(isFone1) + "</ACI>" +
                "<ACE>" + escapeXml(isFone2) + "</ACE>" +
                "<DLN>" + escapeXml(isFone3) + "</DLN>" +
                "<DLI>" + escapeXml(isFone4) + "</DLI>" +
                "<DLE>" + escapeXml(isFone5) + "</DLE>" +
                "<ECN>" + escapeXml(isFone6) + "</ECN>" +
                "<ECI>" + escapeXml(isFone7) + "</ECI>" +
                "<ECE>" + escapeXml(isFone8) + "</ECE>" +
                "<GST>" + escapeXml(isFone9) + "</GST>" +
                "<GSTI>" + escapeXml(isFinc1) + "</GSTI>" +
                "<GSTE>" + escapeXml(isFinc2) + "</GSTE>" +
                "</MRREQ>";
    }

    /**
     * Builds LASTRECH request (Last Recharge).
     * @return Formatted XML string for LASTRECH request
     */
    public static String buildLastRechargeRequest() {
        // Carries only REQTYPE and the session credentials.
        return "<MRREQ>" +
                "<REQTYPE>LASTRECH</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "</MRREQ>";
    }

    /**
     * Builds DVE request.
     *
     * @param DID Voucher number
     * @return Formatted XML string for DVE request
     */
    public static String buildVoucherEnquiryRequest(String DID) {
        // The voucher number DID goes into VNO.
        return "<MRREQ>" +
                "<REQTYPE>DVE</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<VNO>" + escapeXml(DID.trim()) + "</VNO>" +
                "</MRREQ>";
    }

    /**
     * Builds MO request.
     * @param strtype Member code (or null to send no MCODE and WT)
     * @param wtId Wallet type
     * @return Formatted XML string for MO request
     */
    public static String buildMoRequest(String strtype, int wtId) {
        // Null leaves out both MCODE and WT; an empty string instead sends an empty MCODE together
        // with WT.
        if (strtype == null) {
            return "<MRREQ>" +
                    "<REQTYPE>MO</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "</MRREQ>";
        } else {
            // strtype is escaped but not trimmed.
            return "<MRREQ>" +
                    "<REQTYPE>MO</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<MCODE>" + escapeXml(strtype) + "</MCODE>"+
                "<WT>" + wtId + "</WT>" +
                    "</MRREQ>";
        }
    }

    /**
     * Builds CMS request.
     * @param rechId Complaint ID (empty string sends the date instead)
     * @param cdate Complaint date
     * @return Formatted XML string for CMS request
     */
    public static String buildComplaintRequest(String rechId, String cdate) {
        // Exactly one of CID and CDATE carries a value; the other is always sent empty. The test
        // runs before trim(), so a blank id such as " " takes the else branch and sends an empty
        // CID with an empty CDATE. A null rechId throws here.
        if(rechId.equals("")) {
            return "<MRREQ>" +
                    "<REQTYPE>CMS</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<CID></CID>" +
                    "<CDATE>" + escapeXml(cdate.trim()) + "</CDATE>" +
                    "</MRREQ>";
        } else {
            // When an id is given, the cdate argument is ignored.
            return "<MRREQ>" +
                    "<REQTYPE>CMS</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<CID>" + escapeXml(rechId.trim()) + "</CID>" +
                    "<CDATE></CDATE>" +
                    "</MRREQ>";
        }
    }

    /**
     * Builds ECPBUY request.
     * @param productId Product ID
     * @param oceanType Order for type
     * @param cname Customer name
     * @param cmobno Customer mobile number
     * @param cemail Customer email
     * @param shippingAddress Customer address
     * @param shippingserviceType Shipping address
     * @param quantity Quantity
     * @return Formatted XML string for ECPBUY request
     */
    public static String buildEcpBuyRequest(String productId, String oceanType, String cname, String cmobno, String cemail, String shippingAddress, String shippingserviceType, String quantity) {
        // quantity is escaped but not trimmed; the other values are trimmed. shippingserviceType
        // goes into CSADD.
        return "<MRREQ>" +
                "<REQTYPE>ECPBUY</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<PROID>" + escapeXml(productId.trim()) + "</PROID>" +
                "<OFOR>" + escapeXml(oceanType.trim()) + "</OFOR>" +
                "<CNAME>" + escapeXml(cname.trim()) + "</CNAME>" +
                "<CMOB>" + escapeXml(cmobno.trim()) + "</CMOB>" +
                "<CEMAIL>" + escapeXml(cemail.trim()) + "</CEMAIL>" +
                "<CADD>" + escapeXml(shippingAddress.trim()) + "</CADD>" +
                "<CSADD>" + escapeXml(shippingserviceType.trim()) + "</CSADD>" +
                "<QTY>" + escapeXml(quantity) + "</QTY>" +
                "</MRREQ>";
    }

    /**
     * Builds ECOS request.
     * @param sid Order ID
     * @param tprNo Order date
     * @return Formatted XML string for ECOS request
     */
    public static String buildOrderStatusRequest(String sid, String tprNo) {

            // Neither value is trimmed, and a null is sent as "null".
            return "<MRREQ>" +
                    "<REQTYPE>ECOS</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<ORDID>" + escapeXml(sid) + "</ORDID>" +
                    "<ORDDATE>" + escapeXml(tprNo) + "</ORDDATE>" +
                    "</MRREQ>";
    }

    /**
     * Builds a request with a transaction id (OFFTRNREC) or an order id (any other type).
     * @param reqType Request type
     * @param id Transaction or order ID
     * @return Formatted XML string
     */
    public static String buildOrderIdRequest(String reqType, String id) {
        // The comparison is exact and case-sensitive, and it runs before trim(), so "OFFTRNREC "
        // with a trailing space gets ORDID instead of TRNID.
        if (reqType.equals("OFFTRNREC")) {
            return "<MRREQ>" +
                    "<REQTYPE>" + escapeXml(reqType.trim()) + "</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<TRNID>" + escapeXml(id.trim()) + "</TRNID>" +
                    "</MRREQ>";
        } else {
            return "<MRREQ>" +
                    "<REQTYPE>" + escapeXml(reqType.trim()) + "</REQTYPE>" +
                    "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                    "<ORDID>" + escapeXml(id.trim()) + "</ORDID>" +
                    "</MRREQ>";
        }
    }

    /**
     * Builds TRNST request (Transaction Status).
     * @param trnNo Transaction number
     * @param cno CNO value
     * @return Formatted XML string for TRNST request
     */
    public static String buildTransactionStatusRequest(String trnNo, String cno) {
        // Sends the session mobile number and SMS password in UID and PWD rather than MOBILENO and
        // SMSPWD.
        return "<MRREQ>" +
                "<REQTYPE>TRNST</REQTYPE>" +
                "<UID>" + SessionStore.getMobileNo().trim() + "</UID>" +
                "<PWD>" + SessionStore.getSmsPassword().trim() + "</PWD>" +
                "<TRNNO>" + escapeXml(trnNo.trim()) + "</TRNNO>" +
                "<CNO>" + escapeXml(cno.trim()) + "</CNO>" +
                "</MRREQ>";
    }

    /**
     * Builds PGTF request.
     * @param pgTrnId Payment gateway transaction ID
     * @param statusMsg Status message
     * @return Formatted XML string for PGTF request
     */
    public static String buildPgtfRequest(String pgTrnId, String statusMsg) {
        // The status message is free text and is escaped.
        return "<MRREQ>" +
                "<REQTYPE>PGTF</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<PGTRNID>" + escapeXml(pgTrnId.trim()) + "</PGTRNID>" +
                "<STATUSMSG>" + escapeXml(statusMsg.trim()) + "</STATUSMSG>" +
                "</MRREQ>";
    }

    /**
     * Builds HCBK request.
     * @param bookingId Booking ID
     * @return Formatted XML string for HCBK request
     */
    public static String buildHcbkRequest(String bookingId) {
        // The booking id is trimmed and escaped.
        return "<MRREQ>" +
                "<REQTYPE>HCBK</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<BKID>" + escapeXml(bookingId.trim()) + "</BKID>" +
                "</MRREQ>";
    }

    /**
     * Builds HTCL request.
     * @param bookingId Booking ID
     * @param cid CID value
     * @return Formatted XML string for HTCL request
     */
    public static String buildHtclRequest(String bookingId, String cid) {
        // bookingId goes into BKID and cid into CID.
        return "<MRREQ>" +
                "<REQTYPE>HTCL</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<BKID>" + escapeXml(bookingId.trim()) + "</BKID>" +
                "<CID>" + escapeXml(cid.trim()) + "</CID>" +
                "</MRREQ>";
    }

    /**
     * Builds HSBTO request.
     * @param bookingId Booking ID
     * @param type Type value
     * @return Formatted XML string for HSBTO request
     */
    public static String buildHsbtoRequest(String bookingId, String type) {
        // The type is a string here, unlike the int TYPE in buildTypeCodeRequest.
        return "<MRREQ>" +
                "<REQTYPE>HSBTO</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<BKID>" + escapeXml(bookingId.trim()) + "</BKID>" +
                "<TYPE>" + escapeXml(type.trim()) + "</TYPE>" +
                "</MRREQ>";
    }

    /**
     * Builds request with BKID only.
     *
     * @param towtpmtypea Request type
     * @param Bookingkey Booking key (BKID)
     * @return Formatted XML string
     */
    public static String buildBookingRequest(String towtpmtypea, String Bookingkey) {
        // Same layout as the HCBK request but with a caller-supplied REQTYPE.
        return "<MRREQ>" +
                "<REQTYPE>" + escapeXml(towtpmtypea.trim()) + "</REQTYPE>" +
                "<MOBILENO>" + SessionStore.getMobileNo().trim() + "</MOBILENO>" +
                "<SMSPWD>" + SessionStore.getSmsPassword().trim() + "</SMSPWD>" +
                "<BKID>" + escapeXml(Bookingkey.trim()) + "</BKID>" +
                "</MRREQ>";
    }

    /**
     * Escapes only '&', '<' and '>', in that order; '&' must come first or the '&' inside "&lt;"
     * and "&gt;" would be escaped again into "&amp;lt;". Quotes are left as is, which is enough
     * for element text because no value is ever placed inside an attribute. A null value is not
     * rejected: String.valueOf turns it into the four letters "null", so the element carries that
     * text instead of failing. Example: "A&B<1>" becomes "A&amp;B&lt;1&gt;".
     */
    private static String escapeXml(String value) {
        // String.valueOf is what lets escapeXml accept null; callers that pass an argument
        // straight in (sid, famid, OPCODE, the KYC fields and others) get "null" in the element,
        // while callers that call trim() first fail with a NullPointerException before escapeXml
        // is reached.
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }
}

<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%
    Object dmParams = request.getAttribute("dmParams");
%>
<!DOCTYPE html>
<html>
<head><title>表单数据编辑</title></head>
<body>
<h1>表单数据编辑</h1>
<pre id="dmParams"><%= dmParams == null ? "" : org.springframework.web.util.HtmlUtils.htmlEscape(String.valueOf(dmParams)) %></pre>
<form action="${pageContext.request.contextPath}/formDataAction/submit.do" method="post">
    <p>data：表单数据 JSON 经 UTF-8 编码后再做 Base64 编码的字符串。</p>
    <textarea name="data" rows="6" cols="60"></textarea>
    <button type="submit">提交</button>
</form>
<form action="${pageContext.request.contextPath}/formDataAction/findById.do">
    编码 <input name="code"> 数据ID <input name="id"> <button type="submit">查看数据</button>
</form>
</body>
</html>

<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%
    Object dmParams = request.getAttribute("dmParams");
%>
<!DOCTYPE html>
<html>
<head><title>表单数据查看</title></head>
<body>
<h1>表单数据查看</h1>
<pre id="dmParams"><%= dmParams == null ? "" : org.springframework.web.util.HtmlUtils.htmlEscape(String.valueOf(dmParams)) %></pre>
</body>
</html>

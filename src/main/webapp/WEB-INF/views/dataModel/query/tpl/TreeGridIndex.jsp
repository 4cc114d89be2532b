<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%
    String code = request.getParameter("code");
    if (code == null) code = "";
    String codeHtml = org.springframework.web.util.HtmlUtils.htmlEscape(code);
%>
<!DOCTYPE html>
<html>
<head><title>树形列表查询</title></head>
<body>
<h1>树形列表查询</h1>
<form action="${pageContext.request.contextPath}/queryDefAction/queryTreeDatas.do">
    编码 <input name="code" value="<%= codeHtml %>">
    上级节点ID <input name="PID"> 关键字 <input name="keyword">
    查询值(JSON) <input name="searchData" value="{}">
    <button type="submit">查询树节点</button>
</form>
<form action="${pageContext.request.contextPath}/queryDefAction/queryDatas.do">
    编码 <input name="code" value="<%= codeHtml %>">
    页码 <input name="page" value="1"> 每页行数 <input name="rows" value="20">
    查询值(JSON) <input name="searchData" value="{}">
    <button type="submit">查询数据</button>
</form>
</body>
</html>

<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>字段定义编辑</title></head>
<body>
<h1>字段定义编辑</h1>
<form action="${pageContext.request.contextPath}/formFieldDefineAction/saveFieldDef.do" method="post">
    <p>ID <input name="id"></p>
    <p>所属表ID <input name="tableId"></p>
    <p>原始字段名 <input name="originalName"></p>
    <p>字段名称 <input name="fieldName"></p>
    <p>字段类型 <input name="fieldType"></p>
    <p>字符长度 <input name="charLen"></p>
    <p>整数位 <input name="intLen"></p>
    <p>小数位 <input name="decimalLen"></p>
    <p>是否必填 <select name="isRequired"><option value="0">否</option><option value="1">是</option></select></p>
    <p>默认当前时间 <select name="isDefaultTime"><option value="0">无</option><option value="1">当前时间</option></select></p>
    <p>默认值 <input name="defaultVal"></p>
    <button type="submit">保存</button>
</form>
</body>
</html>

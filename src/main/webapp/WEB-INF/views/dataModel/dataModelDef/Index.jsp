<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>数据模型定义</title></head>
<body>
<h1>数据模型定义</h1>
<form action="${pageContext.request.contextPath}/dataModelDefAct/queryDefs.do">
    数据模型分类 <input name="dataModelGroupCode"> 页码 <input name="page" value="1"> 每页行数 <input name="rows" value="20">
    <button type="submit">查询列表</button>
</form>
<form action="${pageContext.request.contextPath}/dataModelDefAct/buildToPhy.do" method="post">
    数据模型ID <input name="id"> <button type="submit">生成物理表</button>
</form>
<form action="${pageContext.request.contextPath}/dataModelDefAct/delPhyInfos.do" method="post">
    数据模型ID（逗号分隔） <input name="ids"> <button type="submit">删除物理表</button>
</form>
<form action="${pageContext.request.contextPath}/dataModelDefAct/delDefs.do" method="post">
    数据模型ID（逗号分隔） <input name="ids"> <button type="submit">删除定义</button>
</form>
<form action="${pageContext.request.contextPath}/dataModelDefAct/delDefInfos.do" method="post">
    数据模型ID（逗号分隔） <input name="ids"> <button type="submit">删除定义及物理表</button>
</form>
<form action="${pageContext.request.contextPath}/dataModelDefAct/export.do">
    数据模型ID（逗号分隔） <input name="ids"> <button type="submit">导出</button>
</form>
<form action="${pageContext.request.contextPath}/dataModelDefAct/import.do" method="post" enctype="multipart/form-data">
    导入文件 <input type="file" name="filedata"> <button type="submit">导入</button>
</form>
</body>
</html>

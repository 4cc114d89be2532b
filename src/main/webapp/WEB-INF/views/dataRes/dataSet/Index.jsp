<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>数据集</title></head>
<body>
<h1>数据集</h1>
<form action="${pageContext.request.contextPath}/dataSetAct/saveDataSetCatalogRel.do" method="post">
    数据集ID <input name="dataSetId"> 目录ID（逗号分隔） <input name="ids">
    <button type="submit">保存目录关联</button>
</form>
<form action="${pageContext.request.contextPath}/dataResCatalogAct/loadDataSetCatalogRelBySetId.do">
    数据集ID <input name="dataSetId"> <button type="submit">查看目录</button>
</form>
</body>
</html>

/*
 * Manages stored query conditions under /condition, each holding SQL text tied to a data source.
 * Before a condition is saved, its Base64-encoded SQL is decoded, and the remote common query
 * client is asked twice: first whether the SQL contains only queries, then whether it runs. A
 * failed remote call throws, while a failed check returns an error response. Deletion is refused
 * while any condition set detail references one of the ids, and getSqlResult runs a stored
 * condition with parameters supplied by the caller.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.SqlQueryDTO;
import com.drarara.basedata.feign.ICommonQueryClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.ConditionSetDetail;
import com.drarara.stuwork.support.service.IConditionService;
import com.drarara.stuwork.support.service.IConditionSetDetailService;
import com.drarara.stuwork.support.vo.ApplyConditionVO;
import com.drarara.stuwork.support.wrapper.ApplyConditionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 申请条件 控制器
 *
 */
@RestController
@RequestMapping("/condition")
@Api(value = "申请条件", tags = "申请条件接口")
public class ConditionController extends BladeController {

	/**
	 * Used only to record unknown condition ids in getSqlResult.
	 */
	private static final Logger log = LoggerFactory.getLogger(ConditionController.class);

	@Autowired
	private IConditionService conditionService;

	@Autowired
	private ICommonQueryClient commonQueryClient;

	@Autowired
	private IConditionSetDetailService conditionSetDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 申请条件")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入condition")
	public R<ApplyConditionVO> detail(ApplyCondition condition) {
		ApplyCondition detail = conditionService.getOne(Condition.getQueryWrapper(condition));
		return R.data(ApplyConditionWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 申请条件
	 */
	@ApiLog("分页 申请条件")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入condition")
	public R<IPage<ApplyConditionVO>> list(ApplyConditionVO condition, Query query) {
		LambdaQueryWrapper<ApplyCondition> queryWrapper = Wrappers.lambdaQuery();
		// The keyword matches either the condition name or its SQL text. Grouping the two inside
		// and() stops the OR from bypassing the data source filter below.
		if(StrUtil.isNotBlank(condition.getQueryKey())){
			queryWrapper.and(w -> w.like(ApplyCondition::getConditionName,condition.getQueryKey()).or().like(ApplyCondition::getSqlContent,condition.getQueryKey()));
		}
		if(Func.notNull(condition.getDatasourceId())){
			queryWrapper.eq(ApplyCondition::getDatasourceId,condition.getDatasourceId());
		}
		IPage<ApplyCondition> pages = conditionService.page(Condition.getPage(query), queryWrapper);
		return R.data(ApplyConditionWrapper.build().pageVO(pages));
	}

	/**
	 * 通过条件名称查询条件下拉数据
	 */
	@ApiLog("获取条件下拉数据")
	@GetMapping("/getSelect")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取条件下拉数据", notes = "传入condition")
	public R<List<DictItemVO>> pageByQueryKey(ApplyConditionVO condition) {
		// Wraps the name for a LIKE match, so "income" becomes "%income%"; a blank name is passed
		// on unchanged.
		if(StrUtil.isNotBlank(condition.getConditionName())){
			condition.setConditionName("%"+condition.getConditionName()+"%");
		}
		List<DictItemVO> list = conditionService.selectDictItem(condition.getConditionName());
		return R.data(list);
	}

	/**
	 * 新增或修改 申请条件
	 */
	@ApiLog("新增或修改 申请条件")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入condition")
	public R submit(@Valid @RequestBody ApplyCondition condition) {

		// The encoded form is kept because both remote checks receive it rather than the decoded
		// text.
		String base64Sql = condition.getSqlContent();

		if(StrUtil.isNotBlank(base64Sql)){
			// 输入条件SQL base64编码转换
			String sqlContent = Base64.decodeStr(base64Sql);
			// The entity stores the decoded SQL, and that is what saveOrUpdate persists.
			condition.setSqlContent(sqlContent);
		}
		SqlQueryDTO sqlQueryDTO = new SqlQueryDTO();
		sqlQueryDTO.setDatasourceId(condition.getDatasourceId());
		sqlQueryDTO.setSqlContent(base64Sql);
		// 检查sql除查询内容，是否还有其他不允许内容
		R<Boolean> onlySelectR = commonQueryClient.checkSqlOnlySelect(sqlQueryDTO);
		// If isSuccess is false, the remote call itself failed and the request aborts with an
		// exception; a successful call returning false means the SQL was rejected and yields a
		// normal failure response.
		if(onlySelectR.isSuccess()){
			Boolean onlySelect = onlySelectR.getData();
			if(!onlySelect){
				return R.fail("sql内容只能包含查询语句");
			}
		}else {
			throw new ApiException("调用接口异常");
		}

		// 检查sql是否可以运行
		R<Boolean> runOkR = commonQueryClient.checkSqlRunOk(sqlQueryDTO);
		if(runOkR.isSuccess()){
			Boolean runOk = runOkR.getData();
			if(!runOk){
				return R.fail("sql语句不合法，请检查");
			}
		}else {
			throw new ApiException("调用接口异常");
		}

		// Reached only when both checks pass.
		return R.status(conditionService.saveOrUpdate(condition));
	}

	/**
	 * 删除 申请条件
	 */
	@ApiLog("删除 申请条件")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		List<Long> idList = Func.toLongList(ids);
		// Counts the set details that reference any of the ids; a single reference rejects the
		// whole batch, so nothing is deleted.
		int count  = conditionSetDetailService.count(Wrappers.<ConditionSetDetail>lambdaQuery()
			.in(ConditionSetDetail::getConditionId,idList));
		if(count > 0){
			throw new ApiException("存在被引用的条件，不能删除");
		}
		return R.status(conditionService.deleteLogic(idList));
	}

	/**
	 * No HTTP method is specified, so any method reaches this endpoint; the body is a JSON map
	 * holding id and an optional queryCondition.
	 */
	@RequestMapping("/getSqlResult")
	@ResponseBody
	public R exportJson(@RequestBody Map map){
		// 条件id
		String id = (String) map.get("id");
		// id is read from the map as a String and used to load the condition by primary key.
		Object queryCondition = map.get("queryCondition");
		// 装配条件对象
		ApplyCondition condition = conditionService.getById(id);
		// An unknown id is logged and reported as a failure without running anything.
		if(condition==null){
			log.error("未找到条件，id={}", id);
			return R.fail("未找到条件");
		}
		// A missing queryCondition becomes an empty object, which parses to an empty JSON object
		// and so to an empty parameter map.
		queryCondition = (queryCondition==null)?new Object():queryCondition;
		JSONObject jsonObject = JSONUtil.parseObj(queryCondition);
		Map<String, String> paramMap = new HashMap<>();
		for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
			// Each value is converted to text, so {"grade": 3} yields grade -> "3".
			paramMap.put(entry.getKey(), entry.getValue().toString());
		}

		String result = conditionService.executeCondition(condition, paramMap);

		return R.data(result);
	}

}

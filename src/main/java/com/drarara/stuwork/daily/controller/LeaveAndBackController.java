/*
 * REST endpoints under /leaveandback for leave and return records: CRUD, several paged queries,
 * workflow submission and detail, statistics with Excel export, batch and automatic returns, and a
 * signature pair for flow viewing. Most handlers only reshape the request and hand it to the
 * single injected service, wrapping the service result in R. The controller reshapes requests by
 * copying a VO to an entity, joining address arrays or splitting id strings. The sign and verify
 * endpoints work without the service. They share the FLOW_LOOKING_KEY parameter and one token
 * format: md5(key + millis), a space, then the millis, all Base64-encoded.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.excel.template.LeaveAndBackStatisticExportTemplate;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;
import com.drarara.stuwork.daily.util.EncodeUtil;
import com.drarara.stuwork.daily.vo.LeaveAndBackStatisticVO;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.stuwork.daily.wrapper.LeaveAndBackWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 请销假管理 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/leaveandback")
@Api(value = "请销假管理", tags = "请销假管理接口")
@PreAuth("permissionAll()")
public class LeaveAndBackController extends BladeController {

	/**
	 * Sole service dependency, set through the Lombok-generated constructor; every handler except
	 * the two signature endpoints delegates to it.
	 */
	private ILeaveAndBackService leaveAndBackService;

	/**
	 * 详情
	 */
	@ApiLog("详情 请销假管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入leaveAndBack")
	public R<LeaveAndBackVO> detail(LeaveAndBack leaveAndBack) {
		// The query wrapper is built from the bound entity, so the request's filled fields act as
		// filters; getOne expects at most one match.
		LeaveAndBack detail = leaveAndBackService.getOne(Condition.getQueryWrapper(leaveAndBack));
		return R.data(LeaveAndBackWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 请销假管理")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入leaveAndBack")
	public R<IPage<LeaveAndBackVO>> list(LeaveAndBack leaveAndBack, Query query) {
		// Condition.getPage turns the Query's paging parameters into the page object. The wrapper
		// converts each entity on the page to a VO.
		IPage<LeaveAndBack> pages = leaveAndBackService.page(Condition.getPage(query), Condition.getQueryWrapper(leaveAndBack));
		return R.data(LeaveAndBackWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 请销假管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入leaveAndBack")
	public R<IPage<LeaveAndBackVO>> page(LeaveAndBackDTO leaveAndBack, Query query) {
		// Unlike list, the service already returns VOs built from the DTO filter, so no wrapper
		// conversion is applied.
		IPage<LeaveAndBackVO> pages = leaveAndBackService.selectLeaveAndBackPage(Condition.getPage(query), leaveAndBack);
		return R.data(pages);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 请销假管理")
	@GetMapping("/pageCustomXjmu")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入leaveAndBack")
	public R<IPage<LeaveAndBackVO>> pageCustomXjmu(LeaveAndBackDTO leaveAndBack, Query query) {
		// Same request shape as page, but routed to the service's pageCustomXjmu query.
		IPage<LeaveAndBackVO> pages = leaveAndBackService.pageCustomXjmu(Condition.getPage(query), leaveAndBack);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 请销假管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入leaveAndBack")
	public R save(@Valid @RequestBody LeaveAndBack leaveAndBack) {
		return R.status(leaveAndBackService.save(leaveAndBack));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 请销假管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入leaveAndBack")
	public R update(@Valid @RequestBody LeaveAndBack leaveAndBack) {
		return R.status(leaveAndBackService.updateById(leaveAndBack));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 请销假管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入leaveAndBack")
	public R submit(@Valid @RequestBody LeaveAndBackVO leaveAndBackVO) {
		// BeanUtil.copy result is wrapped in requireNonNull, so a failed copy ends in a
		// NullPointerException instead of a null entity reaching the service.
		LeaveAndBack leaveAndBack = Objects.requireNonNull(BeanUtil.copy(leaveAndBackVO, LeaveAndBack.class));
		// Only a non-empty array overrides the address. For example ["A","B"] becomes "A,B". A
		// null or empty array leaves whatever leaveGoAddress value was copied from the VO.
		if (leaveAndBackVO.getLeaveGoAddressArray() != null && leaveAndBackVO.getLeaveGoAddressArray().length > 0) {
			String join = ArrayUtil.join(leaveAndBackVO.getLeaveGoAddressArray(), ",");
			leaveAndBack.setLeaveGoAddress(join);
		}
		return R.status(leaveAndBackService.saveOrUpdateLeaveAndBack(leaveAndBack));
	}


	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 请销假管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids, e.g. "3,7" gives [3, 7], before the
		// logical delete.
		return R.status(leaveAndBackService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 批量销假
	 */
	@ApiLog("批量销假 请销假管理")
	@PostMapping("/backBatch")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "批量销假", notes = "传入ids")
	public R backBatch(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Uses the same id-string format as remove, but marks each listed record as returned.
		return R.status(leaveAndBackService.backBatch(Func.toLongList(ids)));
	}

	/**
	 * 单个销假
	 */
	@ApiLog("单个销假 请销假管理")
	@PostMapping("/back")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "单个销假", notes = "传入id")
	public R back(@RequestBody LeaveAndBack leaveAndBack) {
		// Both a missing id and the value -1 count as no id and are rejected before the service is
		// called.
		if (leaveAndBack.getId() == null || leaveAndBack.getId() == -1L) {
			return R.fail("主键id不能为空");
		}
		return R.status(leaveAndBackService.back(leaveAndBack));
	}

	/**
	 * The service builds the full R itself, including failure messages, so it is returned
	 * unwrapped.
	 */
	@ApiLog("请假单体流程")
	@PostMapping("/flowSimpleLeave")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "请假单体流程", notes = "")
	public R flowSimpleLeave(@RequestBody Map<String, String> applyMap) {
		return leaveAndBackService.flowSimpleLeave(applyMap);
	}

	/**
	 * Looks up the leave flow data by the id of the application table row.
	 */
	@ApiLog("请假单体流程详情")
	@GetMapping("/flowSimpleLeaveDetail")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "请假单体流程详情", notes = "")
	public R<Map<String, String>> flowSimpleLeaveDetail(@RequestParam(value = "applyTableId") Long applyTableId) {
		return leaveAndBackService.flowSimpleLeaveDetail(applyTableId);
	}

	/**
	 * Return-side counterpart of flowSimpleLeave, with the same map-in, R-out contract.
	 */
	@ApiLog("销假单体流程")
	@PostMapping("/flowSimpleBack")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "销假单体流程", notes = "")
	public R flowSimpleBack(@RequestBody Map<String, String> applyMap) {
		return leaveAndBackService.flowSimpleBack(applyMap);
	}

	/**
	 * Return-side counterpart of flowSimpleLeaveDetail, keyed by the application table id.
	 */
	@ApiLog("销假单体流程详情")
	@GetMapping("/flowSimpleBackDetail")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "销假单体流程详情", notes = "")
	public R<Map<String, String>> flowSimpleBackDetail(@RequestParam(value = "applyTableId") Long applyTableId) {
		return leaveAndBackService.flowSimpleBackDetail(applyTableId);
	}

	/**
	 * 请销假统计
	 */
	@ApiLog("请销假统计")
	@GetMapping("/statisticsPage")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "请销假统计", notes = "传入leaveAndBack")
	public R<IPage<LeaveAndBackVO>> statisticsPage(LeaveAndBackDTO leaveAndBack, Query query) {
		// Statistics come back as a page of VOs filtered by the DTO.
		IPage<LeaveAndBackVO> pages = leaveAndBackService.statisticsPage(Condition.getPage(query), leaveAndBack);
		return R.data(pages);
	}


	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 请销假管理")
	@GetMapping("/pageZzjm")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "分页", notes = "传入leaveAndBack")
	public R<IPage<LeaveAndBackVO>> pageZzjm(LeaveAndBackDTO leaveAndBack, Query query) {
		// Same DTO and paging as page, routed to the service's Zzjm query.
		IPage<LeaveAndBackVO> pages = leaveAndBackService.selectLeaveAndBackPageZzjm(Condition.getPage(query), leaveAndBack);
		return R.data(pages);
	}

	/**
	 * 暨阳学院疫情请假系统对接学工系统请假请销假功能
	 */
	@ApiLog("暨阳学院疫情请假系统对接学工系统请假请销假功能")
	@PostMapping("/syncJyxyLeaveBackTemp")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "", notes = "")
	public R syncJyxyLeaveBackTemp(@RequestParam(value = "cxrq") String cxrq) {
		// Echoes the query date cxrq to standard output before the sync runs.
		System.out.print("-------------------------------------cxrq=" + cxrq + "-----------;");
		return R.status(leaveAndBackService.syncJyxyLeaveBackTemp(cxrq));
	}

	@ApiLog("学生销假消息提醒")
	@PostMapping("/stuBackMessageRemind")
	@ApiOperation("学生销假消息提醒")
	@ApiOperationSupport(order = 15)
	public R stuBackMessageRemind() {
		// Takes no input; the service decides which students get a reminder and returns its own R.
		return leaveAndBackService.stuBackMessageRemind();
	}

	/**
	 * 洛阳职业学院进校自动销假功能
	 */
	@ApiLog("洛阳职业学院进校自动销假功能")
	@PostMapping("/schedAutoBack")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "洛阳职业学院进校自动销假功能", notes = "")
	public R<Boolean> schedAutoBack() {
		// Parameterless trigger; R.status reports the service's boolean outcome.
		return R.status(leaveAndBackService.schedAutoBack());
	}


	/**
	 * 请假时长统计
	 */
	@ApiLog("请假时长统计")
	@GetMapping("/leaveAndBackDaysStatistic")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "", notes = "")
	public R leaveAndBackDaysStatistic(LeaveAndBackStatisticVO leaveAndBackStatisticVO, Query query) throws Exception {
		// Both school year and term are required. If either is blank, the message string is
		// returned as the data payload and no query runs.
		if (StrUtil.hasBlank(leaveAndBackStatisticVO.getSchoolYear(), leaveAndBackStatisticVO.getSchoolTerm())) {
			return R.data("学年/学期不可为空!");
		}
		// Query paging applies only to this view; the export endpoint fetches its full list
		// without paging.
		IPage<LeaveAndBackStatisticVO> pages = leaveAndBackService.leaveAndBackDaysStatistc(Condition.getPage(query), leaveAndBackStatisticVO);
		return R.data(pages);
	}


	/**
	 * 请假时长统计导出
	 */
	@ApiLog("请假时长统计导出")
	@PostMapping("/exportLeaveAndBackStatistic")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "", notes = "")
	public void exportLeaveAndBackStatistic(HttpServletRequest request, HttpServletResponse response, LeaveAndBackStatisticVO leaveAndBackStatisticVO) throws Exception {
		if (StrUtil.hasBlank(leaveAndBackStatisticVO.getSchoolYear(), leaveAndBackStatisticVO.getSchoolTerm())) {
			// The export cannot return an R, so a missing year or term is reported by throwing
			// instead.
			throw new Exception("学年/学期不可为空!");
		}
		List<LeaveAndBackStatisticExportTemplate> exportList = leaveAndBackService.exportStatisticList(leaveAndBackStatisticVO);
		// The export helper writes the workbook, titled with the given name and laid out from the
		// template instance, straight to the servlet response.
		ExcelExportUtils.exportData("请假时长统计导出", new LeaveAndBackStatisticExportTemplate(), exportList, request, response);
	}


	@ApiLog("流程查看鉴权签名加密")
	@GetMapping("/getFlowLookingSign")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "", notes = "")
	public R getFlowLookingSign() {
		// One timestamp feeds both the digest and the plain text, so the verifier can recompute
		// the digest from the text alone.
		long time = System.currentTimeMillis();
		String key = ParamCache.getValue("FLOW_LOOKING_KEY");
		// An empty key, or the literal text "null" stored as the parameter value, counts as unset.
		// Data is then null and no sign is produced.
		if (StrUtil.isNotEmpty(key) && !key.equals("null")) {
			String md5Str = EncodeUtil.md5(key + time);
			// Token layout is digest, space, millis. For example, millis 1700 gives md5(key +
			// "1700") + " 1700". The verifier splits on that space.
			String str = md5Str + " " + time;// md5+时间戳
			String base64Str = EncodeUtil.base64Encode(str);
			try {
				// Base64 can contain characters such as + / and =, which must be percent-encoded
				// to survive in a query string. If encoding throws, the raw Base64 is kept.
				base64Str = URLEncoder.encode(base64Str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The leading & lets the caller append the sign to a URL that already has parameters.
			String urlParam = "&sign=" + base64Str;
			return R.data(urlParam);
		} else {
			return R.data(null);
		}
	}

	/*
	 * 参数校验解密的组件
	 * */
	@ApiLog("流程查看鉴权解密")
	@GetMapping("/flowLookingDecode")
	public R testDecode(String base64Str) {
		// Reverses the sign format: Base64-decode, then split on the space into digest and millis.
		String decodeStr = EncodeUtil.base64Decode(base64Str);
		String[] ps = decodeStr.split(" ");
		String pKey = ps[0];//获得md5部分
		String pTime = ps[1];//获得时间戳
		String key = ParamCache.getValue("FLOW_LOOKING_KEY");
		// Recomputes the digest from the server key and the token's own timestamp, which is how
		// the sign was produced.
		String validStr = EncodeUtil.md5(key + pTime);//根据时间戳验证
		//开始校验
		//校验时长是否大于一分钟
		long currentTime = System.currentTimeMillis();
		// The age check runs before the digest check. For example, a token stamped at 1000 and
		// checked at 62000 is 61000 ms old, which is over the 60000 ms limit, so the request is
		// rejected as timed out.
		long vTime = currentTime - Long.parseLong(pTime);
		if (vTime > 1 * 60 * 1000) {
			//超时
			return R.fail("请求超时");
		}
		// MessageDigest.isEqual compares the two digests as UTF-8 bytes without returning early on
		// the first mismatch.
		if (!MessageDigest.isEqual(validStr.getBytes(StandardCharsets.UTF_8), pKey.getBytes(StandardCharsets.UTF_8))) {
			return R.fail("验签失败");
		}
		return R.status(true);
	}

	/**
	 * 新疆医科大临时接口-一次用
	 */
	@ApiLog("新疆医科大临时接口-一次用")
	@PostMapping("/putLeavePassDate")
	@ApiOperation(value = "填充以往的请假通过时间", notes = "")
	public R putLeavePassDate(LeaveAndBackDTO leaveAndBackDTO) {
		// Passes the DTO filter to the service, which fills pass dates on earlier leave records
		// and builds its own R.
		return leaveAndBackService.putLeavePassDate(leaveAndBackDTO);
	}

}

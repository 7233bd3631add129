/*
 * Exposes the leave-request and return-from-leave REST endpoints under /leaveandback, each one a
 * thin layer that binds request data, reshapes it where needed and hands it to
 * ILeaveAndBackService. The plain detail and list endpoints turn entities into view objects
 * through LeaveAndBackWrapper. The custom-page, statistics, flow and scheduled endpoints return
 * whatever the service builds. Boolean service results become success or failure responses through
 * R.status, while the flow endpoints pass the service's own R through unchanged. The injected
 * service is the only state, so the endpoints can be called in any order.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.ArrayUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.stuwork.daily.wrapper.LeaveAndBackWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;
import java.util.Objects;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 请销假管理 控制器
 *
 */
@RestController
@RequestMapping("/leaveandback")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "请销假管理", tags = "请销假管理接口")
public class LeaveAndBackController extends BladeController {

	private ILeaveAndBackService leaveAndBackService;

    @ApiLog("详情 请销假管理")

    @GetMapping("/detail")

    @ApiOperationSupport(order = 1)

    @ApiOperation(value = "详情", notes = "传入leaveAndBack")

    public R<LeaveAndBackVO> detail(LeaveAndBack leaveAndBack) {

        // The query conditions come from the fields bound from the request parameters into the
        // entity. MyBatis-Plus getOne raises an error when these conditions match more than one
        // row, so callers should pass enough fields (normally the id) to single out a record.
        LeaveAndBack detail = leaveAndBackService.getOne(Condition.getQueryWrapper(leaveAndBack));

        return R.data(LeaveAndBackWrapper.build().entityVO(detail));

    }



    @ApiLog("分页 请销假管理")

    @GetMapping("/list")

    @ApiOperationSupport(order = 2)

    @ApiOperation(value = "分页", notes = "传入leaveAndBack")

    public R<IPage<LeaveAndBackVO>> list(LeaveAndBack leaveAndBack, Query query) {

        // Condition.getPage turns the paging parameters in Query into a MyBatis-Plus page, and the
        // entity's bound fields act as the filter. The wrapper then converts each record on the
        // page into a VO.
        IPage<LeaveAndBack> pages = leaveAndBackService.page(Condition.getPage(query), Condition.getQueryWrapper(leaveAndBack));

        return R.data(LeaveAndBackWrapper.build().pageVO(pages));

    }

    /**
     * 自定义分页 请销假管理
     */
    @ApiLog("自定义分页 请销假管理")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入leaveAndBack")
    public R<IPage<LeaveAndBackVO>> page(LeaveAndBackDTO leaveAndBack, Query query) {
        // Unlike list, the service returns VOs directly and takes the DTO as its filter, so no
        // wrapper conversion happens here.
        IPage<LeaveAndBackVO> pages = leaveAndBackService.selectLeaveAndBackPage(Condition.getPage(query), leaveAndBack);
        return R.data(pages);
    }



    @ApiLog("新增 请销假管理")

    @PostMapping("/save")

    @ApiOperationSupport(order = 4)

    @ApiOperation(value = "新增", notes = "传入leaveAndBack")
    public R save(@Valid @RequestBody LeaveAndBack leaveAndBack) {

        // Saves the entity exactly as posted. Unlike submit, this performs no joining of the
        // destination-address array.
        return R.status(leaveAndBackService.save(leaveAndBack));

    }



    @ApiLog("修改 请销假管理")

    @PostMapping("/update")

    @ApiOperationSupport(order = 5)

    @ApiOperation(value = "修改", notes = "传入leaveAndBack")

    public R update(@Valid @RequestBody LeaveAndBack leaveAndBack) {

        // Updates by the id carried in the body; R.status reports failure when the service returns
        // false.
        return R.status(leaveAndBackService.updateById(leaveAndBack));

    }

    @ApiLog("新增或修改 请销假管理")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入leaveAndBack")
    public R submit(@Valid @RequestBody LeaveAndBackVO leaveAndBackVO) {
        // Copies the matching properties from the VO into a fresh entity. If the copy yields null,
        // requireNonNull throws instead of passing null on to the service.
        LeaveAndBack leaveAndBack = Objects.requireNonNull(BeanUtil.copy(leaveAndBackVO, LeaveAndBack.class));
        // The destination addresses arrive as an array but are stored as one string. When the
        // array is null or empty, leaveGoAddress keeps whatever value the bean copy gave it.
        if(leaveAndBackVO.getLeaveGoAddressArray()!=null&&leaveAndBackVO.getLeaveGoAddressArray().length>0){
            // Joins the array with commas, so an array of "A" and "B" becomes "A,B".
            String join = ArrayUtil.join(leaveAndBackVO.getLeaveGoAddressArray(), ",");
            leaveAndBack.setLeaveGoAddress(join);
        }
        return R.status(leaveAndBackService.saveOrUpdateLeaveAndBack(leaveAndBack));
    }



    @ApiLog("删除 请销假管理")

    @PostMapping("/remove")

    @ApiOperationSupport(order = 7)

    @ApiOperation(value = "逻辑删除", notes = "传入ids")

    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {

        // ids is a comma-separated string, so "3,7" becomes the list [3, 7], and the records are
        // removed through the service's logical delete.
        return R.status(leaveAndBackService.deleteLogic(Func.toLongList(ids)));

    }

    @ApiLog("批量销假 请销假管理")
    @PostMapping("/backBatch")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "批量销假", notes = "传入ids")
    public R backBatch(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Uses the same comma-separated id format as remove, and marks every listed leave record
        // as returned in one service call.
        return R.status(leaveAndBackService.backBatch(Func.toLongList(ids)));
    }

    @ApiLog("单个销假 请销假管理")
    @PostMapping("/back")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "单个销假", notes = "传入id")
    public R back(@RequestBody LeaveAndBack leaveAndBack) {
        // Rejects both a missing id and the value -1 before the service is reached, and answers
        // with a failure message.
        if(leaveAndBack.getId()==null||leaveAndBack.getId()==-1){
            return R.fail("主键id不能为空");
        }
        return R.status(leaveAndBackService.back(leaveAndBack));
    }

    /**
     * 请假单体流程
     *
     * @param applyMap
     * @return
     */
    @ApiLog("请假单体流程")
    @PostMapping("/flowSimpleLeave")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "请假单体流程", notes = "")
    public R flowSimpleLeave(@RequestBody Map<String, String> applyMap) {
        // The service builds the complete response, including any failure, so the controller
        // returns it unchanged.
        return leaveAndBackService.flowSimpleLeave(applyMap);
    }

    /**
     * 请假单体流程详情
     *
     * @param applyTableId
     * @return
     */
    @ApiLog("请假单体流程详情")
    @GetMapping("/flowSimpleLeaveDetail")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "请假单体流程详情", notes = "")
    public R<Map<String, String>> flowSimpleLeaveDetail(@RequestParam("applyTableId") Long applyTableId) {
        // Looks the flow up by the id of its application table, and the service returns the detail
        // as a string-to-string map.
        return leaveAndBackService.flowSimpleLeaveDetail(applyTableId);
    }


    @ApiLog("销假单体流程")
    @PostMapping("/flowSimpleBack")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "销假单体流程", notes = "")
    public R flowSimpleBack(@RequestBody Map<String, String> applyMap) {
        return leaveAndBackService.flowSimpleBack(applyMap);
    }

    /**
     * 销假单体流程详情
     *
     * @param applyTableId
     * @return
     */
    @ApiLog("销假单体流程详情")
    @GetMapping("/flowSimpleBackDetail")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "销假单体流程详情", notes = "")
    public R<Map<String, String>> flowSimpleBackDetail(@RequestParam("applyTableId") Long applyTableId) {
        return leaveAndBackService.flowSimpleBackDetail(applyTableId);
    }

    /**
     * 统计 请销假管理
     */
    @ApiLog("请销假统计")
    @GetMapping("/statisticsPage")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "请销假统计", notes = "传入leaveAndBack")
    public R<IPage<LeaveAndBackVO>> statisticsPage(LeaveAndBackDTO leaveAndBack, Query query) {
        // Paged statistics use the same DTO filter and paging as the custom page but go through
        // their own service query.
        IPage<LeaveAndBackVO> pages = leaveAndBackService.statisticsPage(Condition.getPage(query), leaveAndBack);
        return R.data(pages);
    }

    /**
     * 自定义分页 请销假管理
     */
    @ApiLog("自定义分页 请销假管理")
    @GetMapping("/pageZzjm")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "分页", notes = "传入leaveAndBack")
    public R<IPage<LeaveAndBackVO>> pageZzjm(LeaveAndBackDTO leaveAndBack, Query query) {
        IPage<LeaveAndBackVO> pages = leaveAndBackService.selectLeaveAndBackPageZzjm(Condition.getPage(query), leaveAndBack);
        return R.data(pages);
    }

    @ApiLog("甲校疫情请假系统对接学工系统请假请销假功能")
    @PostMapping("/syncJyxyLeaveBackTemp")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "", notes = "")
    public R syncJyxyLeaveBackTemp(@RequestParam("cxrq") String cxrq) {
        System.out.print("-------------------------------------cxrq="+cxrq+"-----------;");
        // The query date string cxrq reaches the service unparsed, so any format checks belong
        // there.
        return R.status(leaveAndBackService.syncJyxyLeaveBackTemp(cxrq));
    }
    /**
     * 学生销假消息提醒
     *
     * @return
     */
    @ApiLog("学生销假消息提醒")
    @PostMapping("/stuBackMessageRemind")
    @ApiOperation("学生销假消息提醒")
    @ApiOperationSupport(order = 15)
    public R stuBackMessageRemind() {
        return leaveAndBackService.stuBackMessageRemind();
    }

    /**
     * 进校自动销假功能
     * @return
     */
    @ApiLog("乙校进校自动销假功能")
    @PostMapping("/schedAutoBack")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "乙校进校自动销假功能", notes = "")
    public R<Boolean> schedAutoBack() {
        // Takes no input and exposes the service's automatic return-on-entry routine as a POST
        // endpoint that reports only success or failure.
        return R.status(leaveAndBackService.schedAutoBack());
    }
}

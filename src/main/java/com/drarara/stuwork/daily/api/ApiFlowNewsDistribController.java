/*
 * Receives workflow callbacks for college notice publication and inserts or updates a NewsDistrib
 * keyed on the process instance id. save flattens the payload's array fields into comma-separated
 * strings, resolves the teacher number through the teacher client to get the owner and tenant,
 * then saves. Validation failures return R.fail instead of throwing.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.daily.entity.NewsDistrib;
import com.drarara.stuwork.daily.service.INewsDistribService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学院信息发布 接口
 */
@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/newsDistrib")
@PreAuth("permissionAll()")
@Api(value = "flow流程接口-学院信息发布", tags = {"flow流程接口-学院信息发布"})
@Slf4j
@AllArgsConstructor
public class ApiFlowNewsDistribController {
    // Used to find an existing notice by flow id and to save or update it.
    private INewsDistribService iNewsDistribService;

    // Resolves a teacher number to a Teacher whose id becomes owner and creator and whose tenant
    // id is copied.
    private ITeacherClient teacherClient;

    @ApiLog("学院信息发布保存")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学院信息发布保存或修改", notes = "flow 学院信息发布保存或修改")
    public R save(@RequestBody String params, @RequestParam String approvalStatus){
        JSONObject json = JSONObject.parseObject(params);
        String processInstanceId = json.getString("processInstanceId");//流程id
        String ffid = json.getString("ffid");
        String teacherNo = json.getString("teacherNo");//教师号
        String content = json.getString("content");//文件主题
        String isMust = json.getString("isMust");//是否必看
        JSONArray sendType = json.getJSONArray("sendType");//通知方式
        String telephone = json.getString("telephone");//联系电话
        JSONArray devices = json.getJSONArray("device");//发布栏目
        // Example: ["a","b"] builds "a,b," and deleting the last comma gives "a,b"; an absent or
        // empty array leaves "" to be stored.
        StringBuilder deviceArrayStr = new StringBuilder();
        if (devices != null && devices.size() > 0){
            for (Object device : devices){
                deviceArrayStr.append(device.toString()).append(",");
            }
            int i = deviceArrayStr.lastIndexOf(",");
            deviceArrayStr.deleteCharAt(i);
        }
        StringBuilder sendTypeStr = new StringBuilder();
        // Same join as the device list, applied to the notification methods.
        if (sendType != null && sendType.size() > 0){
            for (Object type : sendType){
                sendTypeStr.append(type.toString()).append(",");
            }
            int i = sendTypeStr.lastIndexOf(",");
            sendTypeStr.deleteCharAt(i);
        }
        //拼接附件,多个使用逗号分隔
        JSONArray checkOutFileArray = json.getJSONArray("checkOutFile");
        StringBuilder checkOutFile = new StringBuilder();
        if (checkOutFileArray != null && checkOutFileArray.size()>0){
            for (int i=0; i<checkOutFileArray.size(); i++){
                // Each attachment element is read as an object, and only its url is kept.
                String url =  checkOutFileArray.getJSONObject(i).getString("url");
                checkOutFile.append(url).append(",");
            }
            int i = checkOutFile.lastIndexOf(",");
            checkOutFile.deleteCharAt(i);
        }
        NewsDistrib newsDistrib = new NewsDistrib();
        // Arrays are already joined before this check, but nothing is saved or fetched remotely
        // when the teacher number is blank.
        if (StrUtil.isBlank(teacherNo)){
            return R.fail("教工号不能为空");
        }
        R<Teacher> teacherByNo = teacherClient.getTeacherByNo(teacherNo);
        // The returned teacher must have a teacher number; otherwise the request fails without
        // saving.
        if (teacherByNo.getData() == null || StrUtil.isBlank(teacherByNo.getData().getTeacherNo())){
            return R.fail("未获取到教师信息请检查工号"+teacherNo);
        }
        Teacher data = teacherByNo.getData();
        newsDistrib.setUserId(data.getId());
        newsDistrib.setTenantId(data.getTenantId());
        newsDistrib.setIsDeleted(BladeConstant.DB_NOT_DELETED);
        newsDistrib.setApprovalStatus(approvalStatus);//设置审批状态
        newsDistrib.setFlowId(processInstanceId);
        newsDistrib.setFfid(ffid);
        newsDistrib.setContent(content);
        newsDistrib.setDevice(deviceArrayStr.toString());
        newsDistrib.setIsMust(isMust);
        newsDistrib.setTelephone(telephone);
        newsDistrib.setSendType(sendTypeStr.toString());
        newsDistrib.setCheckOutFile(checkOutFile.toString());
        newsDistrib.setDataSources("01");//数据来源

        // The flow id is checked only after the entity is built; approvalStatus comes from the
        // query string.
        if(StrUtil.hasBlank(newsDistrib.getFlowId(), approvalStatus))
        {
            return R.fail("流程id,审批状态不能为空");
        }

        // Upsert on flowId: the first matching notice's id is reused, so repeated callbacks for
        // one process rewrite one row.
        List<NewsDistrib>  list  = iNewsDistribService.list(Wrappers.<NewsDistrib>lambdaQuery()
                .eq(NewsDistrib::getFlowId,newsDistrib.getFlowId()));
        if(list != null && list.size() > 0)
        {
            newsDistrib.setId(list.get(0).getId());
            newsDistrib.setUpdateTime(DateUtil.now());
            newsDistrib.setUpdateUser(data.getId());
            return R.status(iNewsDistribService.updateById(newsDistrib));
        }
        else
        {
            // On insert, the teacher's id is recorded as creator; on update it is recorded as
            // update user.
            newsDistrib.setCreateTime(DateUtil.now());
            newsDistrib.setCreateUser(data.getId());
            return R.status(iNewsDistribService.save(newsDistrib));
        }
    }
}

/*
 * Handles workflow callbacks for three work-study records (a student's post application, a
 * department's post request and a yearly headcount change), plus read-only lookups for posts,
 * student poverty data, duplicate post names, application counts and department principals. Each
 * callback finds its row by the JSON body's processInstanceId and otherwise creates one, so
 * repeated callbacks for one flow update a single row. The approvalStatus query parameter drives
 * the side effects: "1" adds an interview record and an optional message, activates a post, or
 * recomputes a post's headcount. save and savePost log any exception and replace it with a generic
 * ServiceException.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.csp.sentinel.util.StringUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.support.entity.WorkstudyAudit;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.service.IWorkstudyAuditService;
import com.drarara.stuwork.support.service.IWorkstudyDeptService;
import com.drarara.stuwork.support.service.IWorkstudyInterviewService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import io.jsonwebtoken.lang.Assert;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springblade.system.feign.ISysClient;
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 勤工助学请求工作流
 **/
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/workstudy")
@Api(value = "勤工助学流程接口", tags = "勤工助学流程接口")
public class ApiFlowWorkstudyController {

    /**
     * Lombok builds a constructor from these fields and Spring injects through it, so a new field
     * here becomes a constructor parameter that Spring must be able to supply.
     */
    private IStudentClient studentClient;
    private ITeacherClient teacherClient;
    private IWorkstudyStudentService workstudyStudentService;
    private IWorkstudyPostService workstudyPostService;
    private IWorkstudyAuditService workstudyAuditService;
    private IWorkstudyInterviewService workstudyInterviewService;
    private IWorkstudyDeptService workstudyDeptService;
    /**
     * Supplies the send type written on every outgoing message.
     */
    private CfgProperty cfgProperty;
    private ISendMessageClient sendMessageClient;
    /**
     * Used only to resolve the department name in savePost's notification text.
     */
    private ISysClient sysClient;


    /**
     * @desc 勤工助学申请
     */

    @ApiLog("勤工助学申请")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "勤工助学申请", notes = "")
    @PostMapping("/save")
    public R save(@RequestBody String params,String approvalStatus) {
        // Every failure inside this block is logged at info level and rethrown as a bare
        // ServiceException. That includes a non-numeric postId, which makes Long.valueOf throw, so
        // the caller never sees the cause.
        try {
            JSONObject json = JSONObject.parseObject(params);
            // The process instance id is the lookup key for the upsert below; callbacks for the
            // same flow land on the same WorkstudyStudent row.
            String flowId = json.getString("processInstanceId");
            //创建工作流时生成
            String ffid = json.getString("ffid");
            //审批通过节点id
            String fid = json.getString("fid");
            String studentNo = json.getString("studentNo");
            // approvalStatus comes from the query string, not the body; hasBlank rejects the call
            // if any of the five values is null, empty or whitespace.
            if(StrUtil.hasBlank(flowId,approvalStatus,ffid,fid,studentNo)){
                return R.fail("流程id,审批状态,ffid,fid,学号不能为空");
            }
            //获取学生信息
            R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);
            // The student record gives the internal id, which is used as studentId and as creator
            // or updater, and the tenant id for new rows.
            if(stuR==null || stuR.getData()==null || Func.isEmpty(stuR.getData().getId())){
                return R.fail("学生信息获取失败");
            }

            // MyBatis-Plus getOne with a wrapper throws by default if more than one row matches,
            // and that is then caught and turned into the generic ServiceException.
            WorkstudyStudent workStudent = workstudyStudentService.getOne(Wrappers.<WorkstudyStudent>lambdaQuery()
                    .eq(WorkstudyStudent::getFlowId,flowId));
            // A flow id seen for the first time yields a blank entity with a null id, which later
            // selects the insert branch.
            if(workStudent==null){
                workStudent = new WorkstudyStudent();
            }
            // These fields are overwritten on every callback, so the latest callback's values
            // always win.
            workStudent.setApprovalStatus(approvalStatus);
            workStudent.setFlowId(flowId);
            workStudent.setFfid(ffid);
            workStudent.setFid(fid);
            workStudent.setStudentId(stuR.getData().getId());
            // postId is optional; when given, the wage is copied from the post as it stands now. A
            // missing post leaves the earlier wage, or null on a new row.
            if(StringUtil.isNotBlank(json.getString("postId"))){
                workStudent.setPostId(Long.valueOf(json.getString("postId")));
                WorkstudyPost workstudyPost = workstudyPostService.getById(workStudent.getPostId());
                if(workstudyPost!=null){
                    workStudent.setStudentWages(workstudyPost.getPostWages());
                }
            }

            // The school year comes from the current term rather than the request, so a later
            // callback in a new term moves the record to that year.
            SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
            workStudent.setSchoolYear(schoolCalendar.getSchoolYear());
            workStudent.setSchoolAddress(json.getString("schoolAddress"));
            workStudent.setPoorLevel(json.getString("poorLevel"));
            workStudent.setBankNo(json.getString("bankNo"));
            workStudent.setBankName(json.getString("bankName"));
            workStudent.setAlnnualIncome(json.getString("alnnualIncome"));
            workStudent.setStudentSkill(json.getString("studentSkill"));
            workStudent.setApplyExplain(json.getString("applyExplain"));
            workStudent.setPhone(json.getString("lxfs")); //联系方式

            // A non-null id means the flow-id lookup found an existing row. Only that update path
            // runs the approval side effects; a first callback that already carries "1" just
            // inserts.
            if(workStudent.getId()!=null){
                workStudent.setUpdateUser(stuR.getData().getId());
                workStudent.setUpdateTime(DateUtil.now());

                //如果是同意，生成面试信息，
                if("1".equals(approvalStatus)){
                    // Reusing the existing non-deleted interview keeps repeated approvals from
                    // adding duplicates. The result code, creator and creation time are still
                    // reset on each approval.
                    WorkstudyInterview workstudyInterview = workstudyInterviewService.getOne(Wrappers.<WorkstudyInterview>lambdaQuery()
                            .eq(WorkstudyInterview::getWorkstudyStudentId,workStudent.getId())
                            .eq(WorkstudyInterview::getIsDeleted, 0));
                    if(workstudyInterview==null || workstudyInterview.getId()==null){
                        workstudyInterview = new WorkstudyInterview();
                    }
                    workstudyInterview.setWorkstudyStudentId(workStudent.getId());
                    // Result code "4" is written on every approval, replacing whatever result an
                    // earlier approval or later step had stored.
                    workstudyInterview.setInterviewResult("4");
                    workstudyInterview.setCreateUser(stuR.getData().getId());
                    workstudyInterview.setCreateTime(DateUtil.now());
                    workstudyInterview.setTenantId(stuR.getData().getTenantId());
                    workstudyInterview.setIsDeleted(0);
                    workstudyInterviewService.saveOrUpdate(workstudyInterview);

                    /***
                    *   开启消息开关时发送通知
                    * <p>
                    */
                    if(StringUtil.equals("1", SysCache.getParamByKey("workstudy_msg_flag"))){
                        // Sent only when the system parameter workstudy_msg_flag is exactly "1";
                        // any other value or no value skips the message.
                        MessageReceptionVO messageVO = new MessageReceptionVO();
                        messageVO.setClassify("WORKSTUDY_POST_APPLY_PASS_TO_STUDENT");  //消息分类
                        messageVO.setName("勤工助学岗位投递成功");                        //消息名称
                        messageVO.setTitle("勤工助学岗位投递成功");                        //消息标题
                        messageVO.setSendType(cfgProperty.getStuworkMsgSendType());       //发送方式
                        messageVO.setPersonNo(studentNo);
                        // The post is fetched again by the saved postId just to put its name in
                        // the text.
                        messageVO.setContent("您投递的勤工助学岗位\""+workstudyPostService.getById(workStudent.getPostId()).getPostName()+"\"已通过用工部门审核，请等待面试通知");
                        messageVO.setTenantId("000000");                                   //机构编码
                        sendMessageClient.sendMessageOne(messageVO);
                    }
                }
                // R.status turns the boolean update result into a success or failure response.
                return R.status(workstudyStudentService.updateById(workStudent));

            }else{
                // New applications start with isInterview "1", and the student is recorded as
                // creator.
                workStudent.setIsInterview("1");
                workStudent.setCreateUser(stuR.getData().getId());
                workStudent.setCreateTime(DateUtil.now());
                workStudent.setTenantId(stuR.getData().getTenantId());
                workStudent.setIsDeleted(0);
                return R.status(workstudyStudentService.save(workStudent));
            }
        }catch (Exception e){
            // Only the message is logged, not the stack trace.
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }


    /**
     * @desc 可选岗位树
     */

    @ApiLog("可选岗位树")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "可选岗位树", notes = "")
    @PostMapping("/postTree")
    public R postTree() {
       // The service builds the whole tree, and the controller only wraps it.
       return R.data(workstudyPostService.queryFreePostTree());
    }

    /**
     * @desc 根据岗位ID获取岗位信息
     */

    @ApiLog("根据岗位ID获取岗位信息")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "根据岗位ID获取岗位信息", notes = "")
    @GetMapping("/getPostById")
    public R<WorkstudyPostVO> getPostById(String postId) {
        // The blank check guards Long.valueOf, but a non-numeric id still throws
        // NumberFormatException out of this method.
        if(StrUtil.isBlank(postId)){
          return R.fail("参数不能为空");
        }
        WorkstudyPostVO vo = workstudyPostService.queryPostDetail(Long.valueOf(postId));
        if(vo==null){
            return R.fail("未获取到岗位信息");
        }
        return R.data(vo);
    }

    /**
     * @desc 通过教工账号查询部门，返回该部门下审批通过的勤工助学岗位列表
     */

    @ApiLog("审批通过的岗位")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "审批通过的岗位", notes = "account")
    @PostMapping("/getPostList")
    public R<List<WorkstudyPost>> getPostList(String account){
        // The account is looked up as a teacher number, and that teacher's department decides
        // which posts are listed.
        R<Teacher> teacherByNo = teacherClient.getTeacherByNo(account);
        Long deptId = teacherByNo.getData().getDeptId();
        List<WorkstudyPost> list = workstudyPostService.getPostList(deptId);
        return R.data(list);
    }

    /**
     * @desc 用工岗位申请
     */

    @ApiLog("用工岗位申请")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "用工岗位申请", notes = "")
    @PostMapping("/savePost")
    public R savePost(@RequestBody String params, String approvalStatus) {
        // Same upsert pattern as save, keyed on the process instance id but for WorkstudyPost rows
        // owned by the calling teacher's department.
        try {
            JSONObject json = JSONObject.parseObject(params);
            String flowId = json.getString("processInstanceId");
            //创建工作流时生成
            String ffid = json.getString("ffid");
            //审批通过节点id
            String fid = json.getString("fid");
            // The teacher number arrives under the body key "username".
            String teacherNo = json.getString("username");
            // Unlike save, the school year is taken from the request body rather than the current
            // term.
            String schoolYear  = json.getString("schoolYear");

            /***
            * param校验
            * <p>
            */
            if(StrUtil.hasBlank(flowId,approvalStatus,ffid,fid,teacherNo)){
                return R.fail("流程id,审批状态,ffid,fid,teacherNo不能为空");
            }
            //获取老师信息
            R<Teacher> teaR = teacherClient.getTeacherByNo(teacherNo);
            if(teaR==null || teaR.getData()==null || Func.isEmpty(teaR.getData().getId())){
                return R.fail("教工信息获取失败");
            }

            // Repeated callbacks for one flow update the same post row instead of adding posts.
            WorkstudyPost workstudyPost = workstudyPostService.getOne(Wrappers.<WorkstudyPost>lambdaQuery()
                    .eq(WorkstudyPost::getFlowId,flowId));
            if(workstudyPost==null){
                workstudyPost = new WorkstudyPost();
            }
            workstudyPost.setApprovalStatus(approvalStatus);
            workstudyPost.setFlowId(flowId);
            workstudyPost.setFfid(ffid);
            workstudyPost.setFid(fid);
            workstudyPost.setPostName(json.getString("postName"));
            // The post's department is always the submitting teacher's department and is reset on
            // every callback.
            workstudyPost.setPostDept(teaR.getData().getDeptId());
            workstudyPost.setPostType(json.getString("postType"));
            workstudyPost.setSchoolYear(schoolYear);
            workstudyPost.setWagesType(json.getString("wagesType"));
            workstudyPost.setPostWages(json.getString("postWages"));
            // A blank postNumber keeps the previous headcount; a non-numeric one throws and ends
            // in the generic ServiceException.
            if(StringUtil.isNotBlank(json.getString("postNumber"))){
                workstudyPost.setPostNumber(Integer.valueOf(json.getString("postNumber")));
            }
            workstudyPost.setPostContent(json.getString("postContent"));
            workstudyPost.setPostTime(json.getString("postTime"));
            workstudyPost.setPostDuty(json.getString("postDuty"));

            // trainingLevel, campusId and deptId arrive as JSON array strings and are stored as
            // comma-joined text; for example ["a","b"] becomes "a,b,", and the trailing comma is
            // then removed.
            if(StringUtils.isNotBlank(json.getString("trainingLevel"))){
                JSONArray  trainingLevelArr = JSONObject.parseArray(json.getString("trainingLevel"));
                if(trainingLevelArr !=null && !trainingLevelArr.isEmpty()){
                   StringBuilder trainingLevel =  new StringBuilder();
                    for(int j=0;j<trainingLevelArr.size();j++){
                        trainingLevel.append((String)trainingLevelArr.get(j)).append(",") ;
                    }
                    // The non-empty check above means at least one comma was appended, so removing
                    // the last character always removes a comma.
                    trainingLevel.deleteCharAt(trainingLevel.toString().length()-1);
                    workstudyPost.setTrainingLevel(trainingLevel.toString());
                }
            }
            // Same conversion as trainingLevel; an absent or empty array leaves the stored campus
            // list unchanged.
            if(StringUtils.isNotBlank(json.getString("campusId"))){
                JSONArray  campusIdArr = JSONObject.parseArray(json.getString("campusId"));
                if(campusIdArr !=null && !campusIdArr.isEmpty()){
                    StringBuilder campusId =  new StringBuilder();
                    for(int j=0;j<campusIdArr.size();j++){
                        campusId.append((String)campusIdArr.get(j)).append(",") ;
                    }
                    campusId.deleteCharAt(campusId.toString().length()-1);
                    workstudyPost.setCampusId(campusId.toString());
                }
            }
            // Same conversion again for the target department list, which later feeds the deptIds
            // filter for notifications.
            if(StringUtils.isNotBlank(json.getString("deptId"))){
                JSONArray  deptIdArr = JSONObject.parseArray(json.getString("deptId"));
                if(deptIdArr !=null && !deptIdArr.isEmpty()){
                    StringBuilder deptId =  new StringBuilder();
                    for(int j=0;j<deptIdArr.size();j++){
                        deptId.append((String)deptIdArr.get(j)).append(",") ;
                    }
                    deptId.deleteCharAt(deptId.toString().length()-1);
                    workstudyPost.setDeptId(deptId.toString());
                }
            }

            // An existing row means a later workflow step; a new row is stored as unreviewed with
            // state "0".
            if(workstudyPost.getId()!=null){
                //如果是同意, 重新设置招聘人数和用工工资，状态改为审批通过
                if("1".equals(approvalStatus)){
                    // On approval the approved wage and headcount (applyWages, applyNumber)
                    // replace the requested ones if given, and the post is switched to state "1"
                    // with today as its enable date.
                    if(StringUtil.isNotBlank(json.getString("applyWages"))){
                        workstudyPost.setPostWages(json.getString("applyWages"));
                    }
                    if(StringUtil.isNotBlank(json.getString("applyNumber"))){
                        workstudyPost.setPostNumber(Integer.valueOf(json.getString("applyNumber")));
                    }
                    workstudyPost.setPostState("1");
                    workstudyPost.setPostEnableDate(DateUtil.now());
                }

               //修改信息
               workstudyPost.setUpdateUser(teaR.getData().getId());
               workstudyPost.setUpdateTime(DateUtil.now());
               // The notification below depends only on this update succeeding, not on
               // approvalStatus, so every successful update callback broadcasts the post.
               boolean isSuccess = workstudyPostService.updateById(workstudyPost);

               //如果修改信息成功，发送消息
                if(isSuccess){
                    //内部学生类型
                    String status = ParamCache.getValue("INTERNAL_STUDENT_STATUS");
                    //字典表岗位类型
                    Map<String, String> postTypeMap = DictBizCache.getKeyValueMap("stuwork_post");
                    //新增岗位类型
                    String postTypeName = "";
                    //部门名称
                    String postDeptName = "";
                    if(StrUtil.isNotEmpty(workstudyPost.getPostType())){
                        // The post type code is turned into its display name through the
                        // stuwork_post business dictionary.
                        postTypeName = postTypeMap.get(workstudyPost.getPostType());
                    }
                    // If the department lookup fails or returns no data, the department name stays
                    // empty in the message text.
                    R<Dept> deptR = sysClient.getDept(workstudyPost.getPostDept());
                    if(deptR.isSuccess() && deptR.getData()!=null){
                        postDeptName = deptR.getData().getDeptName();
                    }

                    /***
                     * 设置条件参数，获取学生学号
                     * <p>
                     */
                    Map<String,Object> paramMap = new HashMap<>();
                    // Each filter is added only when the post has a value for it; the stored comma
                    // text is split back into an array for the query.
                    if(StrUtil.isNotEmpty(workstudyPost.getCampusId())){
                        paramMap.put("campusIds",workstudyPost.getCampusId().split(","));
                    }
                    if(StrUtil.isNotEmpty(workstudyPost.getDeptId())){
                        paramMap.put("deptIds",workstudyPost.getDeptId().split(","));
                    }
                    if(StrUtil.isNotEmpty(workstudyPost.getTrainingLevel())){
                        paramMap.put("trainingLevels",workstudyPost.getTrainingLevel().split(","));
                    }
                    if(StrUtil.isNotEmpty(status)){
                        paramMap.put("status",status);
                    }
                    List<String> studentNoList = workstudyPostService.getApplyStudentNo(paramMap);

                    /***
                     * 设置学生学号，生成 messageList
                     * <p>
                     */
                    List<MessageReceptionVO> messageList = null;
                    // Recipients are grouped into messages of at most 100 student numbers each.
                    // size is the rounded-up count: 250 numbers gives 250/100=2, remainder 50
                    // makes it 3, and the groups are 0-99, 100-199 and 200-249.
                    if(studentNoList.size()>0){
                        messageList = new ArrayList<>();
                        int size = studentNoList.size()/100;
                        if(studentNoList.size()%100>0){
                            size++;
                        }
                        for(int i=0;i<size;i++){
                            MessageReceptionVO messageVO = new MessageReceptionVO();
                            messageVO.setClassify("WORKSTUDY_POST_SEND_TO_STUDENT");  //消息分类
                            messageVO.setName("勤工助学岗位发布提醒");                        //消息名称
                            messageVO.setTitle("勤工助学岗位发布提醒");                        //消息标题
                            messageVO.setSendType(cfgProperty.getStuworkMsgSendType());       //发送方式
                            messageVO.setContent(postDeptName+"发布"+postTypeName+"\""+workstudyPost.getPostName()+"\",如有需要请尽快申请");
                            // The last group ends at the end of the list, because it may hold
                            // fewer than 100 numbers.
                            if(i==size-1){
                                messageVO.setPersonNo(StringUtils.join(studentNoList.subList(i*100,studentNoList.size()),","));
                            }else{
                                messageVO.setPersonNo(StringUtils.join(studentNoList.subList(i*100,(i+1)*100),","));
                            }
                            messageList.add(messageVO);
                        }
                        // All groups go out in one client call; an empty recipient list sends
                        // nothing.
                        sendMessageClient.sendMessageList(messageList);
                    }
                }
                // The response reports only the post update, not whether the messages were sent.
                return R.status(isSuccess);
            }else{
                workstudyPost.setPostState("0");  //状态为未审核
                workstudyPost.setCreateUser(teaR.getData().getId());
                workstudyPost.setCreateTime(DateUtil.now());
                workstudyPost.setTenantId(teaR.getData().getTenantId());
                workstudyPost.setIsDeleted(0);
                return R.status(workstudyPostService.save(workstudyPost));
            }
        }catch (Exception e){
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }

    /**
     * @desc 年度审核
     */

    @ApiLog("年度审核")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "年度审核", notes = "")
    @PostMapping("/saveAudit")
    public R saveAudit(@RequestBody String params, String approvalStatus) {
            // This method has no try block, so parse or number-format exceptions reach the caller
            // unchanged instead of becoming ServiceException.
            JSONObject json = JSONObject.parseObject(params);
            String flowId = json.getString("processInstanceId");
            String postId = json.getString("postId");
            // The post is loaded with the raw postId before validation; the insert branch uses it
            // to compute the previewed headcount.
            WorkstudyPost workstudyPost = workstudyPostService.getById(postId);
            if(StrUtil.hasBlank(flowId,approvalStatus, postId)){
                return R.fail("流程id,审批状态,岗位id不能为空");
            }
            // Audits are also keyed on the process instance id, so the first callback inserts and
            // later ones update.
            WorkstudyAudit workstudyAudit = workstudyAuditService.getOne(Wrappers.<WorkstudyAudit>lambdaQuery()
                    .eq(WorkstudyAudit::getFlowId,flowId));

            if(workstudyAudit!=null){
                workstudyAudit.setApprovalStatus(approvalStatus);
                // On approval the final values come from changerNumberResult and changeTypeResult
                // rather than the originally requested changeNumber and changeType.
                if("1".equals(approvalStatus)){
                    if(StringUtil.isNotBlank(json.getString("changerNumberResult"))){
                        workstudyAudit.setChangeNumber(Integer.valueOf(json.getString("changerNumberResult")));
                    }
                    // The post is reloaded through the postId stored on the audit, not the one in
                    // this request.
                    workstudyPost = workstudyPostService.getById(workstudyAudit.getPostId());
                    if(workstudyPost!=null && workstudyPost.getPostNumber()!=null){
                        workstudyAudit.setOldNumber(workstudyPost.getPostNumber());
                        //计算  岗位新的招聘人数
                        Integer changeNumber  = Integer.valueOf(json.getString("changerNumberResult"));
                        Integer nowNumber = workstudyPost.getPostNumber();
                        // Type "1" adds, type "2" subtracts with a floor of 0, and any other type
                        // keeps the count. For example, 10 with type "2" and change 15 gives -5,
                        // which becomes 0.
                        Integer newNumber = 0;
                        if("1".equals(json.getString("changeTypeResult"))){
                            newNumber = nowNumber + changeNumber;
                        }else if("2".equals(json.getString("changeTypeResult"))){
                            newNumber = nowNumber - changeNumber;
                            if(newNumber<0){
                                newNumber = 0 ;
                            }
                        }else{
                            newNumber = nowNumber;
                        }
                        workstudyAudit.setNewNumber(newNumber);
                    }
                    //更新岗位信息表的招聘人数
                    workstudyPost.setPostNumber(workstudyAudit.getNewNumber());
                    workstudyPostService.updateById(workstudyPost);
                }
                // The post update result is ignored; the response reflects only the audit update.
                return R.status(workstudyAuditService.updateById(workstudyAudit));
            }else{
                // The first callback records the requested change and a preview of the new
                // headcount with the same add, subtract or keep rule, but does not change the post
                // yet.
                workstudyAudit =new WorkstudyAudit();
                workstudyAudit.setFlowId(flowId);
                workstudyAudit.setPostId(Long.valueOf(postId));
                workstudyAudit.setChangeType(json.getString("changeType"));
                SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
                // The school year comes from the current term, as in save.
                workstudyAudit.setSchoolYear(schoolCalendar.getSchoolYear());
                if(StringUtil.isNotBlank(json.getString("changeNumber"))){
                    workstudyAudit.setChangeNumber(Integer.valueOf(json.getString("changeNumber")));
                }
                if(workstudyPost!=null && workstudyPost.getPostNumber()!=null){
                    workstudyAudit.setOldNumber(workstudyPost.getPostNumber());
                    //计算  岗位新的招聘人数
                    Integer changeNumber  = Integer.valueOf(json.getString("changeNumber"));
                    Integer nowNumber = workstudyPost.getPostNumber();
                    Integer newNumber = 0;
                    if("1".equals(json.getString("changeType"))){
                        newNumber = nowNumber + changeNumber;
                    }else if("2".equals(json.getString("changeType"))){
                        newNumber = nowNumber - changeNumber;
                        if(newNumber<0){
                            newNumber = 0 ;
                        }
                    }else{
                        newNumber = nowNumber;
                    }
                    workstudyAudit.setNewNumber(newNumber);
                }
                // The status is stored as given; the post's headcount changes only in the approval
                // branch of a later callback.
                workstudyAudit.setApprovalStatus(approvalStatus);
                return R.status(workstudyAuditService.save(workstudyAudit));
            }
    }

    /**
     * @desc 获取学生贫困信息
     */

    @ApiLog("获取学生贫困信息")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "获取学生贫困信息", notes = "")
    @GetMapping("/getStuPoorLevel")
    public R<WorkstudyStudentVO> getStuPoorLevel(String studentNo) {
        if(StrUtil.isBlank(studentNo)){
         return R.fail("学号不能为空");
        }
        // The student number is looked up as a user account under a fixed tenant code, and the
        // user's id is what the detail query needs.
        User user  = UserCache.getUser("000000", studentNo);
        if(user==null || Func.isEmpty(user.getId())){
            return R.fail("学生信息获取失败");
        }
        return R.data(workstudyStudentService.getStudentDetail(user.getId()));
    }

    /**
     * @desc 校验同名岗位是否已存在
     */
    @ApiLog("校验同名岗位是否已存在")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "校验同名岗位是否已存在", notes = "")
    @GetMapping("/checkCurentSchoolYearDeptUniquePost")
    public R<List<WorkstudyPost>> checkCurentSchoolYearDeptUniquePost(String schoolYear,String teacherNo,String postName){

        // This Assert throws IllegalArgumentException only on null, so empty strings pass through
        // to the query.
        Assert.notNull(schoolYear,"学年参数不可为空");
        Assert.notNull(teacherNo,"用工单位不可为空");
        Assert.notNull(postName,"岗位名称不可为空");
        // The teacher number is resolved to a department, and uniqueness is checked within that
        // department and school year.
        R<Teacher> teaR = teacherClient.getTeacherByNo(teacherNo);
        if(teaR==null || teaR.getData()==null || Func.isEmpty(teaR.getData().getId())){
            return R.fail("教工信息获取失败");
        }
        // The matching posts are returned as they are, and the caller decides whether a clash
        // exists.
        return R.data(workstudyPostService.checkgUniquePost(schoolYear,teaR.getData().getDeptId(),postName));
    }


    /**
     * @desc 校验岗位申请数量
     */

    @ApiLog("校验岗位申请数量")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "", notes = "传入岗位ID")
    @GetMapping("/checkPostApplyNum")
    public R checkPostApplyNum(Long postId,String studentNo){
        // Only postId is checked; studentNo goes to the service unchecked, and the service builds
        // the whole response.
        if(Func.isEmpty(postId)){
            return R.fail("岗位ID不可为空!");
        }
        return workstudyStudentService.checkPostApplyNum(postId,studentNo);
    }

    /**
     * @desc 获取部门负责人
     */

    @ApiLog("获取部门负责人")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "", notes = "获取部门负责人")
    @GetMapping("/deptPrincipals")
    public R deptPrincipals(){
        // The current user comes from the request's security context; a missing user or department
        // id fails early.
        BladeUser user = SecureUtil.getUser();
        if(user==null){
            return R.fail("查询部门负责人失败,未获取到当前用户信息");
        }else if(user.getDeptId()==null){
            return R.fail("查询部门负责人失败,未获取到当前用户部门信息");
        }
        // The department used below is taken from the teacher record found by the login account,
        // not from the token's deptId, which is only checked for presence.
        R<Teacher> teaR = teacherClient.getTeacherByNo(user.getAccount());
        if(teaR==null || teaR.getData()==null || Func.isEmpty(teaR.getData().getId())){
            return R.fail("教工信息获取失败");
        }
        // The service returns the principals as one string; an empty or null result is reported as
        // not found.
        String principalsIds = workstudyDeptService.deptPrincipalsUser(teaR.getData().getDeptId());
        if(Func.isNotEmpty(principalsIds)){
            return R.data(principalsIds);
        }
        return R.fail("未查询到部门负责人");
    }

}

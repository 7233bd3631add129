/*
 * Takes the data of a finished workflow form for student innovation reports. It either records a
 * new approval status on rows already stored for that workflow instance, or turns the form's
 * sub-form rows into new InnovationDetail rows. The single endpoint reads the JSON body, checks
 * the reporting teacher through ITeacherClient, and then branches on whether any InnovationDetail
 * already carries the request's processInstanceId. On the first call for an instance it walks nine
 * sub-form arrays, resolves each row's student number through IStudentClient, tags each row with a
 * two-digit project type from 01 to 09 and batch-saves them all. On later calls it only updates
 * status and audit fields and passes the rows with status "2" to IInnovationHistoryService.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.daily.entity.InnovationDetail;
import com.drarara.stuwork.daily.service.IInnovationDetailService;
import com.drarara.stuwork.daily.service.IInnovationHistoryService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 科技创新信息上报流程接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/innovationDetail")
@PreAuth("permissionAll()")
@Api(value = "科技创新信息上报流程接口", tags = "科技创新信息上报流程接口")
public class ApiFlowInnovationDetailController {

    private static final Logger log = LoggerFactory.getLogger(ApiFlowInnovationDetailController.class);
    /**
     * Reads and writes InnovationDetail rows: the lookup by flow id, the batch status update and
     * the batch insert all go through it. Like the other three collaborators it is set by the
     * all-arguments constructor that Lombok generates, which Spring uses for injection.
     */
    private IInnovationDetailService innovationDetailService;

    /**
     * Resolves the reporting teacher by teacher number. The returned teacher's id becomes the
     * create or update user, and its tenant id is copied onto new rows.
     */
    private ITeacherClient teacherClient;

    /**
     * Called once for each sub-form row with a non-blank student number, so a form with ten filled
     * rows makes ten remote calls before anything is saved.
     */
    private IStudentClient studentClient;

    /**
     * Receives only the updated rows whose approval status is "2", after the status update has
     * been written.
     */
    private IInnovationHistoryService innovationHistoryService;


    /**
     * Handles one workflow callback per call. The body arrives as the raw form JSON string, while
     * approvalStatus has no annotation, so Spring binds it from a request parameter of that name
     * rather than from the body. Returns a failure R when a required value or a referenced person
     * is missing, and a success status otherwise, including when no row was written.
     */
    @ApiLog("保存上报的科技创新信息")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "保存上报的科技创新信息")
    public R saveOrUpdate(@RequestBody String params, String approvalStatus){

        System.out.print("params--------------------------------------=============-"+ params);
        // Body text that is not a JSON object makes parseObject throw, and the exception leaves
        // the method before any check or write happens.
        JSONObject json = JSONObject.parseObject(params);

        // processInstanceId ties stored rows to one workflow instance and decides below which
        // branch runs.
        String flowId = json.getString("processInstanceId");//流程id
        String teacher_no = json.getString("teacher_no");//上报人教工号
        // ffid is copied only onto new rows; the update branch checks it for blank but does not
        // store it.
        String ffid = json.getString("ffid");
        // hasBlank is true when any of the four values is null, empty or only whitespace, so a
        // missing approvalStatus parameter fails here just like a missing body key.
        if (StrUtil.hasBlank(teacher_no, flowId, ffid, approvalStatus)) {
            return R.fail("teacher_no,流程id,ffid,审批状态不能为空");
        }
        //获取上报人信息
        R<Teacher> teacherById = teacherClient.getTeacherByNo(teacher_no);
        // The teacher must exist and have a non-blank teacher number. Its data object supplies the
        // audit user ids and the tenant id later, so nothing is written without it.
        if (teacherById.getData() == null || StrUtil.isBlank(teacherById.getData().getTeacherNo())){
            return R.fail("未获取到上报人信息");
        }
        //查询当前流程是否有数据
        List<InnovationDetail> innovationDetails = innovationDetailService.list(Wrappers.<InnovationDetail>lambdaQuery()
                .eq(InnovationDetail::getFlowId, flowId));
        // An existing row for this flow id means the form was already expanded, so this branch
        // only changes status and audit fields. The sub-form arrays in the body are not read
        // again, so rows edited before a later call are not picked up.
        if(innovationDetails != null && !innovationDetails.isEmpty()){
            innovationDetails.forEach(vo->{
                // Every stored row of the flow gets the same status, whatever its project type.
                vo.setApprovalStatus(approvalStatus);
                // The update user is the teacher resolved for this call, which need not be the one
                // who created the rows.
                vo.setUpdateUser(teacherById.getData().getId());
                vo.setUpdateTime(DateUtil.now());
            });
            // The update is written before the history step, so the history service receives rows
            // whose new status is already stored.
            innovationDetailService.updateBatchById(innovationDetails);
            //只为审批状态为2的数据生成记录
            List<InnovationDetail> detailList = innovationDetails.stream().filter(i -> "2".equals(i.getApprovalStatus())).collect(Collectors.toList());
            // Called even when detailList is empty, so insertInnovationRecord receives an empty
            // list for every status other than "2".
            innovationHistoryService.insertInnovationRecord(detailList);
        }else{
            // Collects rows from all nine sub-forms and is saved only after every sub-form has
            // been read. A failed student lookup in any sub-form therefore returns before anything
            // from this request is stored.
            List<InnovationDetail> innovationDetailList = new ArrayList<>();
            //项目类型01
            String extraStr01 = json.getString("sonform_colorful_egg_1602902603021_3");
            // A sub-form key that is absent gives a null string. Together with the check below, an
            // absent or empty array means this project type adds no rows.
            JSONArray extraArr01 = JSONObject.parseArray(extraStr01);
            if(extraArr01 != null && !extraArr01.isEmpty()){
                for(int i=0; i<extraArr01.size(); i++) {
                    InnovationDetail innovationDetail = new InnovationDetail();
                    String sj_student_no = extraArr01.getJSONObject(i).getString("sj_student_no");//学生学号
                    // Rows with a blank student number are skipped without error, so a sub-form of
                    // three rows with one blank number yields two InnovationDetail rows.
                    if(!StrUtil.isBlank(sj_student_no)){
                        StudentDTO studentByNo = studentClient.getStudentByNo(sj_student_no).getData();
                        // An unknown student number aborts the whole request with a failure
                        // instead of skipping the row, and a null result is treated the same as a
                        // student without a number.
                        if(null == studentByNo || StrUtil.isBlank(studentByNo.getStudentNo())){
                            return R.fail("未获取到学生信息");
                        }
                        // Stores the student's primary key from the lookup, not the student number
                        // typed into the form.
                        innovationDetail.setStudentId(studentByNo.getId());//学生主键
                        innovationDetail.setProjectType("01");//项目类型
                        innovationDetail.setGameName(extraArr01.getJSONObject(i).getString("sj_jsmc"));//竞赛名称
                        innovationDetail.setWinningWork(extraArr01.getJSONObject(i).getString("sj_hjzp"));//获奖作品
                        innovationDetail.setWinningType(extraArr01.getJSONObject(i).getString("sj_hjlb"));//获奖类别
                        innovationDetail.setWinningRank(extraArr01.getJSONObject(i).getString("sj_hjdj"));//获奖等级
                        // The date is parsed only when present, so a blank value leaves winningDay
                        // unset. The pattern yyyy-MM reads only year and month, so the stored date
                        // is the first day of that month.
                        if(StringUtils.isNotBlank(extraArr01.getJSONObject(i).getString("sj_hjrq"))){
                            innovationDetail.setWinningDay(DateUtil.parse(extraArr01.getJSONObject(i).getString("sj_hjrq"), "yyyy-MM"));//获奖日期
                        }
                        innovationDetail.setStudentRanking(extraArr01.getJSONObject(i).getString("sj_xspm"));//学生排名
                        innovationDetail.setIsInternet(extraArr01.getJSONObject(i).getString("sj_sf"));
                        innovationDetail.setAwardUnit(extraArr01.getJSONObject(i).getString("sj_bjdw"));//颁奖单位
                        innovationDetail.setRemark(extraArr01.getJSONObject(i).getString("sj_sm"));//备注
                        innovationDetailList.add(innovationDetail);
                    }
                }
            }

            //项目类型02
            String extraStr02 = json.getString("sonform_colorful_egg_1602902603022_6");
            // Project type 02 fills gameType and hostUnit, which type 01 leaves empty. It sets no
            // winningType, awardUnit or isInternet.
            JSONArray extraArr02 = JSONObject.parseArray(extraStr02);
            if(extraArr02 != null && !extraArr02.isEmpty()){
                for(int i=0; i<extraArr02.size(); i++) {
                    InnovationDetail innovationDetail = new InnovationDetail();
                    String ysl_student_no = extraArr02.getJSONObject(i).getString("ysl_student_no");//学生学号
                    if(!StrUtil.isBlank(ysl_student_no)){
                        StudentDTO studentByNo = studentClient.getStudentByNo(ysl_student_no).getData();
                        if(null == studentByNo || StrUtil.isBlank(studentByNo.getStudentNo())){
                            return R.fail("未获取到学生信息");
                        }
                        innovationDetail.setStudentId(studentByNo.getId());//学生主键
                        innovationDetail.setProjectType("02");//项目类型
                        innovationDetail.setGameName(extraArr02.getJSONObject(i).getString("ysl_bsmc"));//比赛名称
                        innovationDetail.setGameType(extraArr02.getJSONObject(i).getString("ysl_sslb"));//赛事类别
                        innovationDetail.setWinningWork(extraArr02.getJSONObject(i).getString("ysl_bszp"));//比赛作品
                        innovationDetail.setWinningRank(extraArr02.getJSONObject(i).getString("ysl_hjdj"));//获奖等级
                        if(StringUtils.isNotBlank(extraArr02.getJSONObject(i).getString("ysl_hjrq"))){
                            innovationDetail.setWinningDay(DateUtil.parse(extraArr02.getJSONObject(i).getString("ysl_hjrq"), "yyyy-MM"));//获奖日期
                        }
                        innovationDetail.setHostUnit(extraArr02.getJSONObject(i).getString("ysl_zbdw"));//主办单位
                        innovationDetail.setStudentRanking(extraArr02.getJSONObject(i).getString("ysl_xspm"));//学生排名
                        innovationDetail.setRemark(extraArr02.getJSONObject(i).getString("ysl_sm"));//备注
                        innovationDetailList.add(innovationDetail);
                    }
                }
            }

            //项目类型03
            String extraStr03 = json.getString("sonform_colorful_egg_1602902603022_9");
            // Type 03 maps the same set of InnovationDetail fields as type 02, only from keys with
            // the tyl_ prefix.
            JSONArray extraArr03 = JSONObject.parseArray(extraStr03);
            if(extraArr03 != null && !extraArr03.isEmpty()){
                for(int i=0; i<extraArr03.size(); i++) {
                    InnovationDetail innovationDetail = new InnovationDetail();
                    String tyl_student_no = extraArr03.getJSONObject(i).getString("tyl_student_no");//学生学号
                    if(!StrUtil.isBlank(tyl_student_no)){
                        StudentDTO studentByNo = studentClient.getStudentByNo(tyl_student_no).getData();
                        if(null == studentByNo || StrUtil.isBlank(studentByNo.getStudentNo())){
                            return R.fail("未获取到学生信息");
                        }
                        innovationDetail.setStudentId(studentByNo.getId());//学生主键
                        innovationDetail.setProjectType("03");//项目类型
                        innovationDetail.setGameName(extraArr03.getJSONObject(i).getString("tyl_bsmc"));//比赛名称
                        innovationDetail.setGameType(extraArr03.getJSONObject(i).getString("tyl_sslb"));

                        innovationDetail.setWinningWork(extraArr03.getJSONObject(i).getString("tyl_bszp"));//比赛作品
                        innovationDetail.setWinningRank(extraArr03.getJSONObject(i).getString("tyl_hjdj"));//获奖等级
                        if(StringUtils.isNotBlank(extraArr03.getJSONObject(i).getString("tyl_hjrq"))){
                            innovationDetail.setWinningDay(DateUtil.parse(extraArr03.getJSONObject(i).getString("tyl_hjrq"), "yyyy-MM"));//获奖日期
                        }
                        innovationDetail.setHostUnit(extraArr03.getJSONObject(i).getString("tyl_zbdw"));//主办单位
                        innovationDetail.setStudentRanking(extraArr03.getJSONObject(i).getString("tyl_xspm"));//学生排名
                        innovationDetail.setRemark(extraArr03.getJSONObject(i).getString("tyl_sm"));
                        innovationDetailList.add(innovationDetail);
                    }
                }
            }
            //项目类型04
            String extraStr04 = json.getString("sonform_colorful_egg_1602902603022_12");
            // Type 04 stores its values in columns that other types fill differently: xslw_fbqk
            // goes into gameSite, xslw_slqk into winningRank, xslw_issn into hostUnit and xslw_cn
            // into awardUnit. Code reading these columns must therefore check projectType as well.
            JSONArray extraArr04 = JSONObject.parseArray(extraStr04);
            if(extraArr04 != null && !extraArr04.isEmpty()){
                for(int i=0; i<extraArr04.size(); i++) {
                    InnovationDetail innovationDetail = new InnovationDetail();
                    String xslw_student_no = extraArr04.getJSONObject(i).getString("xslw_student_no");//学生学号
                    if(!StrUtil.isBlank(xslw_student_no)){
                        StudentDTO studentByNo = studentClient.getStudentByNo(xslw_student_no).getData();
                        if(null == studentByNo || StrUtil.isBlank(studentByNo.getStudentNo())){
                            return R.fail("未获取到学生信息");
                        }
                        innovationDetail.setStudentId(studentByNo.getId());//学生主键
                        innovationDetail.setProjectType("04");//项目类型
                        innovationDetail.setGameName(extraArr04.getJSONObject(i).getString("xslw_lwmc"));//论文名称
                        innovationDetail.setGameSite(extraArr04.getJSONObject(i).getString("xslw_fbqk"));//发表期刊
                        innovationDetail.setWinningRank(extraArr04.getJSONObject(i).getString("xslw_slqk"));//收录情况
                        if(StringUtils.isNotBlank(extraArr04.getJSONObject(i).getString("xslw_fbsq"))){
                            innovationDetail.setWinningDay(DateUtil.parse(extraArr04.getJSONObject(i).getString("xslw_fbsq"), "yyyy-MM"));//发表日期
                        }
                        innovationDetail.setHostUnit(extraArr04.getJSONObject(i).getString("xslw_issn"));//ISSN
                        innovationDetail.setIsInternet(extraArr04.getJSONObject(i).getString("xslw_sfdyzz"));
                        innovationDetail.setAwardUnit(extraArr04.getJSONObject(i).getString("xslw_cn"));//CN
                        innovationDetailList.add(innovationDetail);
                    }
                }
            }
            //项目类型05
            String extraStr05 = json.getString("sonform_colorful_egg_1602902603022_15");
            // Type 05 writes czby_yxfw into winningRank and czby_fbch into gameSite, and sets no
            // student ranking or remark.
            JSONArray extraArr05 = JSONObject.parseArray(extraStr05);
            if(extraArr05 != null && !extraArr05.isEmpty()){
                for(int i=0; i<extraArr05.size(); i++) {
                    InnovationDetail innovationDetail = new InnovationDetail();
                    String czby_student_no = extraArr05.getJSONObject(i).getString("czby_student_no");//学生学号
                    if(!StrUtil.isBlank(czby_student_no)){
                        StudentDTO studentByNo = studentClient.getStudentByNo(czby_student_no).getData();
                        if(null == studentByNo || StrUtil.isBlank(studentByNo.getStudentNo())){
                            return R.fail("未获取到学生信息");
                        }
                        innovationDetail.setStudentId(studentByNo.getId());//学生主键
                        innovationDetail.setProjectType("05");//项目类型
                        innovationDetail.setGameName(extraArr05.getJSONObject(i).getString("czby_zpmc"));//作品名称
                        innovationDetail.setGameType(extraArr05.getJSONObject(i).getString("czby_lb"));//类别
                        innovationDetail.setWinningType(extraArr05.getJSONObject(i).getString("czby_lx"));//类型
                        innovationDetail.setWinningRank(extraArr05.getJSONObject(i).getString("czby_yxfw"));//影响范围
                        if(StringUtils.isNotBlank(extraArr05.getJSONObject(i).getString("czby_fbsj"))){
                            innovationDetail.setWinningDay(DateUtil.parse(extraArr05.getJSONObject(i).getString("czby_fbsj"), "yyyy-MM"));//发表时间
                        }

                        innovationDetail.setGameSite(extraArr05.getJSONObject(i).getString("czby_fbch"));
                        innovationDetail.setHostUnit(extraArr05.getJSONObject(i).getString("czby_zbdw"));//主办单位
                        innovationDetailList.add(innovationDetail);
                    }
                }
            }
            //项目类型06
            String extraStr06 = json.getString("sonform_colorful_egg_1602902603022_18");
            // Type 06 puts xszl_student_sqh into winningWork and xszl_student_lb into gameType.
            // Apart from the date, it sets only these, the name and isInternet.
            JSONArray extraArr06 = JSONObject.parseArray(extraStr06);
            if(extraArr06 != null && !extraArr06.isEmpty()){
                for(int i=0; i<extraArr06.size(); i++) {
                    InnovationDetail innovationDetail = new InnovationDetail();
                    String xszl_student_no = extraArr06.getJSONObject(i).getString("xszl_student_no");//学生学号
                    if(!StrUtil.isBlank(xszl_student_no)){
                        StudentDTO studentByNo = studentClient.getStudentByNo(xszl_student_no).getData();
                        if(null == studentByNo || StrUtil.isBlank(studentByNo.getStudentNo())){
                            return R.fail("未获取到学生信息");
                        }
                        innovationDetail.setStudentId(studentByNo.getId());//学生主键
                        innovationDetail.setProjectType("06");//项目类型
                        innovationDetail.setGameName(extraArr06.getJSONObject(i).getString("xszl_zpmc"));//作品名称
                        innovationDetail.setGameType(extraArr06.getJSONObject(i).getString("xszl_student_lb"));//类别
                        innovationDetail.setWinningWork(extraArr06.getJSONObject(i).getString("xszl_student_sqh"));//申请号
                        if(StringUtils.isNotBlank(extraArr06.getJSONObject(i).getString("xszl_hpsj"))){
                            innovationDetail.setWinningDay(DateUtil.parse(extraArr06.getJSONObject(i).getString("xszl_hpsj"), "yyyy-MM"));
                        }
                        innovationDetail.setIsInternet(extraArr06.getJSONObject(i).getString("xszl_sfdyzz"));
                        innovationDetailList.add(innovationDetail);
                    }
                }
            }
            //项目类型07
            String extraStr07 = json.getString("sonform_colorful_egg_1602902603022_21");
            // Type 07 sets only the name, the work and the date on top of the shared fields added
            // later.
            JSONArray extraArr07 = JSONObject.parseArray(extraStr07);
            if(extraArr07 != null && !extraArr07.isEmpty()){
                for(int i=0; i<extraArr07.size(); i++) {
                    InnovationDetail innovationDetail = new InnovationDetail();
                    String fbzps_student_no = extraArr07.getJSONObject(i).getString("fbzps_student_no");//学生学号
                    if(!StrUtil.isBlank(fbzps_student_no)){
                        StudentDTO studentByNo = studentClient.getStudentByNo(fbzps_student_no).getData();
                        if(null == studentByNo || StrUtil.isBlank(studentByNo.getStudentNo())){
                            return R.fail("未获取到学生信息");
                        }
                        innovationDetail.setStudentId(studentByNo.getId());//学生主键
                        innovationDetail.setProjectType("07");//项目类型
                        innovationDetail.setGameName(extraArr07.getJSONObject(i).getString("fbzps_fbkw_hdmc"));//活动/刊物名称
                        innovationDetail.setWinningWork(extraArr07.getJSONObject(i).getString("fbzps_zpmc"));//作品名称
                        if(StringUtils.isNotBlank(extraArr07.getJSONObject(i).getString("fbzps_fbsj"))){
                            innovationDetail.setWinningDay(DateUtil.parse(extraArr07.getJSONObject(i).getString("fbzps_fbsj"), "yyyy-MM"));//发表日期
                        }
                        innovationDetailList.add(innovationDetail);
                    }
                }
            }
            //项目类型08
            String extraStr08 = json.getString("sonform_colorful_egg_1602902603022_24");
            // Type 08 is the only type whose date goes into gameDay instead of winningDay, so a
            // query on winningDay alone does not see these rows.
            JSONArray extraArr08 = JSONObject.parseArray(extraStr08);
            if(extraArr08 != null && !extraArr08.isEmpty()){
                for(int i=0; i<extraArr08.size(); i++) {
                    InnovationDetail innovationDetail = new InnovationDetail();
                    String gjhy_student_no = extraArr08.getJSONObject(i).getString("gjhy_student_no");//学生学号
                    if(!StrUtil.isBlank(gjhy_student_no)){
                        StudentDTO studentByNo = studentClient.getStudentByNo(gjhy_student_no).getData();
                        if(null == studentByNo || StrUtil.isBlank(studentByNo.getStudentNo())){
                            return R.fail("未获取到学生信息");
                        }
                        innovationDetail.setStudentId(studentByNo.getId());//学生主键
                        innovationDetail.setProjectType("08");//项目类型
                        innovationDetail.setGameName(extraArr08.getJSONObject(i).getString("gjhy_hymc"));//会议名称
                        if(StringUtils.isNotBlank(extraArr08.getJSONObject(i).getString("gjhy_hysj"))){
                            innovationDetail.setGameDay(DateUtil.parse(extraArr08.getJSONObject(i).getString("gjhy_hysj"), "yyyy-MM"));//会议时间
                        }
                        innovationDetail.setGameSite(extraArr08.getJSONObject(i).getString("gjhy_hydd"));//会议地点
                        innovationDetailList.add(innovationDetail);
                    }
                }
            }
            //项目类型09
            String extraStr09 = json.getString("sonform_colorful_egg_1603262121215");
            // Type 09 fills the same columns as type 01, from sjtts_ keys, and takes its remark
            // from sjtts_csxs.
            JSONArray extraArr09 = JSONObject.parseArray(extraStr09);
            if(extraArr09 != null && !extraArr09.isEmpty()){
                for(int i=0; i<extraArr09.size(); i++) {
                    InnovationDetail innovationDetail = new InnovationDetail();
                    String sjtts_student_no = extraArr09.getJSONObject(i).getString("sjtts_student_no");//学生学号
                    if(!StrUtil.isBlank(sjtts_student_no)){
                        StudentDTO studentByNo = studentClient.getStudentByNo(sjtts_student_no).getData();
                        if(null == studentByNo || StrUtil.isBlank(studentByNo.getStudentNo())){
                            return R.fail("未获取到学生信息");
                        }
                        innovationDetail.setStudentId(studentByNo.getId());//学生主键
                        innovationDetail.setProjectType("09");//项目类型
                        innovationDetail.setGameName(extraArr09.getJSONObject(i).getString("sjtts_jsmc"));//赛事名称
                        innovationDetail.setWinningWork(extraArr09.getJSONObject(i).getString("sjtts_hjzp"));//获奖作品
                        innovationDetail.setWinningType(extraArr09.getJSONObject(i).getString("sjtts_hjlb"));//获奖类别
                        innovationDetail.setWinningRank(extraArr09.getJSONObject(i).getString("sjtts_hjdj"));//获奖等级
                        if(StringUtils.isNotBlank(extraArr09.getJSONObject(i).getString("sjtts_hjrq"))){
                            innovationDetail.setWinningDay(DateUtil.parse(extraArr09.getJSONObject(i).getString("sjtts_hjrq"), "yyyy-MM"));//获奖日期
                        }
                        innovationDetail.setStudentRanking(extraArr09.getJSONObject(i).getString("sjtts_xspm"));//学生排名
                        innovationDetail.setIsInternet(extraArr09.getJSONObject(i).getString("sjtts_sf"));
                        innovationDetail.setAwardUnit(extraArr09.getJSONObject(i).getString("sjtts_bjdw"));//颁奖单位
                        innovationDetail.setRemark(extraArr09.getJSONObject(i).getString("sjtts_csxs"));//备注
                        innovationDetailList.add(innovationDetail);
                    }
                }
            }



            // The list is created above and is never null, so only the empty check matters. When
            // every sub-form is absent, empty or has only blank student numbers, nothing is saved
            // and the method still reports success.
            if(innovationDetailList != null && !innovationDetailList.isEmpty()){
                // Fields shared by all project types are set here in one pass instead of in each
                // loop. Every new row carries this flow id, which is what sends a later call for
                // the same processInstanceId into the update branch.
                innovationDetailList.forEach(vo->{
                    vo.setFlowId(flowId);
                    vo.setApprovalStatus(approvalStatus);
                    vo.setFfid(ffid);
                    // Both the create user and the tenant come from the reporting teacher, not
                    // from the student on the row.
                    vo.setCreateUser(teacherById.getData().getId());
                    vo.setCreateTime(DateUtil.now());
                    vo.setIsDeleted(0);
                    vo.setTenantId(teacherById.getData().getTenantId());
                });

                // One batch insert covers the rows of all types. The update branch has no insert,
                // so rows are only created on the first call for a flow.
                innovationDetailService.saveBatch(innovationDetailList);
            }
        }
        // Both branches end here with a plain success status and no data.
        return R.status(true);
    }

}

/*
 * Serves work-study student wage records. It pages wages with approval flags, computes net pay,
 * builds a helper sheet for the Excel import, and reminds post accounts that have not yet reported
 * wages. Most query methods pass straight to the mapper. The reminder path reads upload windows
 * through the wage-settings service, gets unreported accounts from the mapper, splits them into
 * messages of up to 100 receivers, and sends every message in one call to the message client.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.config.CfgProperty;
import com.drarara.stuwork.support.entity.WorkstudyWages;
import com.drarara.stuwork.support.entity.WorkstudyWagesSet;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.mapper.WorkstudyWagesMapper;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;
import com.drarara.stuwork.support.service.IWorkstudyWagesSetService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;
import com.drarara.stuwork.support.vo.WorkstudyWagesToRemoveQueryParam;
import com.drarara.stuwork.support.vo.WorkstudyWagesVO;
import com.drarara.thirdpart.feign.ISendMessageClient;
import com.drarara.thirdpart.vo.MessageReceptionVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.ParamCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 勤工助学学生工资表 服务实现类
 */
@Service
public class WorkstudyWagesServiceImpl extends BasicServiceImpl<WorkstudyWagesMapper, WorkstudyWages> implements IWorkstudyWagesService {

    /**
     * Supplies the school-year list and post list that fill the import helper rows.
     */
    @Autowired
    private IWorkstudyPostService workstudyPostService;

    /**
     * Read by the reminder job to find upload windows that are open today.
     */
    @Autowired
    private IWorkstudyWagesSetService wagesSetService;

    @Autowired
    private CfgProperty cfgProperty;


    /**
     * Receives every reminder message built in one run as a single list.
     */
    @Autowired
    private ISendMessageClient sendMessageClient;



    /**
     * Changes the caller's VO: a non-blank query key is wrapped in % wildcards for a LIKE match,
     * so passing the same VO again would wrap it twice.
     */
    @Override
    public IPage<WorkstudyWagesVO> selectWorkstudyWagesPage(IPage<WorkstudyWagesVO> page, WorkstudyWagesVO workstudyWages) {
        if(StrUtil.isNotBlank(workstudyWages.getQueryKey())){
            workstudyWages.setQueryKey("%" + workstudyWages.getQueryKey() + "%");
        }
        List<WorkstudyWagesVO> list = baseMapper.selectWorkstudyWagesPage(page, workstudyWages);
        // Rows are only changed when this system parameter is exactly "1". Otherwise the mapper
        // rows are returned as they are.
        String isOpenUploadApprove = ParamCache.getValue("IS_OPEN_WORKSTUDY_UPLOAD_SET_APPROVE");
        if ("1".equals(isOpenUploadApprove) && CollectionUtil.isNotEmpty(list)) {
            list.forEach(vo -> {
                // isUpload 为 0 且审核状态为空时，审核状态默认置为 2
                if ("0".equals(vo.getIsUpload()) && StrUtil.isBlank(vo.getApproveStatus())) {
                    vo.setApproveStatus("2");
                }
                // Marks a row approvable only when its status is "2" and the current user's role
                // string contains the department-manager role. This may be a status the line above
                // has just filled in.
                if (StrUtil.isNotBlank(vo.getApproveStatus()) && "2".equals(vo.getApproveStatus()) &&
                        AuthUtil.getUserRole().contains("workstudy_dept_manager")) {
                    vo.setIsCanApprove("1");
                }
            });
        }

        // Records come from the mapper's paged query, so the page's total and size are whatever
        // that query set.
        return page.setRecords(list);
    }

    @Override
    public WorkstudyWages queryStuWagesByMonth(Long id, String month) {
        return baseMapper.queryStuWagesByMonth(id, month);
    }

	@Override
	public List<WorkstudyWagesTemplate> getExcelImportHelp() {
		return null;
	}

    /**
     * 计算实发工资
     */
    @Override
    public WorkstudyWages countWages(WorkstudyWages wages) {
        double deduct = 0.0;

        // Missing or non-positive amounts become 0.0. For example, a null department deduction is
        // stored as 0.0 and nothing is subtracted for it.
        if (wages.getDeductWagesDept() != null && wages.getDeductWagesDept() > 0.0) {
            deduct = wages.getDeductWagesDept();
        }
        wages.setDeductWagesDept(deduct);

        // A positive general deduction replaces the department deduction as the amount subtracted.
        // A null or non-positive one is left unchanged on the entity.
        if (wages.getDeductWages() != null && wages.getDeductWages() > 0.0) {
            deduct = wages.getDeductWages();
            wages.setDeductWages(deduct);
        }

        double bonusWages = 0.0;
        if (wages.getBonusWages() != null && wages.getBonusWages() > 0.0) {
            bonusWages = wages.getBonusWages();
        }
        wages.setBonusWages(bonusWages);

        // The gross pay must be non-null, because it is unboxed here. Example: gross 500,
        // department deduction 20, general deduction 30, bonus 10 gives 500 − 30 + 10 = 480. If
        // the general deduction is null, the result is 500 − 20 + 10 = 490.
        double netPayment = wages.getGrossPay() - deduct + bonusWages;
        wages.setNetPayment(netPayment);


        return wages;
    }

    @Override
    public List<WorkstudyWagesVO> selectStuWagesList(String month, Long userId) {
        return baseMapper.selectStuWagesList(month, userId);
    }

    @Override
    public WorkstudyWagesVO selectStuwagesByWorkstuIdAndMonth(Long workstuId, String month) {
        return baseMapper.selectStuwagesByWorkstuIdAndMonth(workstuId, month);
    }

    @Override
    public List<WorkstudyWagesTemplate> getWorkstudyWagesExcelImportHelp() {
        List<WorkstudyWagesTemplate> list = new ArrayList<>();
        List<String> schoolList = workstudyPostService.queryYearList();
        List<WorkstudyPostVO> postList = workstudyPostService.queryAllPost();
        // The row count is the longer of the two lists, and at least 1. Example: 3 school years
        // and 5 posts give 5 rows. Rows 0–2 get a year and all 5 get a post. If both lists are
        // empty or have one entry, there is one row.
        int max = schoolList.size() <= 1 && postList.size() <= 1 ? 1 : schoolList.size() > postList.size() ? schoolList.size() : postList.size();

        for (int i = 0; i < max; i++) {
            WorkstudyWagesTemplate workstudyWagesTemplate = new WorkstudyWagesTemplate();
            // Only the first row carries the month-format hint text.
            if(i == 0){
                workstudyWagesTemplate.setWagesMonths("格式：2022-01");

            }
            if(i < postList.size()) {
                workstudyWagesTemplate.setPostName(postList.get(i).getPostName());
                workstudyWagesTemplate.setDeptName(postList.get(i).getPostDeptName());
            }
            if (i < schoolList.size()) {
                workstudyWagesTemplate.setSchoolYear(schoolList.get(i));
            }

            list.add(workstudyWagesTemplate);
        }

        return list;
    }

    @Override
    public List<WorkstudyWages> checkUploadWagesSetRelatedUploadedWages(List<Long> ids) {
        return baseMapper.checkUploadWagesSetRelatedUploadedWages(ids);
    }

    @Override
    public List<String> checkRemoveUploadStudentTypes(String schoolYear, String schoolTerm,
                                                      List<Long> uploadPostIds, List<String> uploadStudentTypes) {
        return baseMapper.checkRemoveUploadStudentTypes(schoolYear,schoolTerm,uploadPostIds,uploadStudentTypes);
    }

    @Override
    public List<String> checkRemoveUploadPosts(String schoolYear, String schoolTerm, List<Long> uploadPostIds,
                                               List<String> uploadStudentTypes) {
        return baseMapper.checkRemoveUploadPosts(schoolYear,schoolTerm,uploadPostIds,uploadStudentTypes);
    }

    @Override
    public List<WorkstudyWages> queryToRemoveWages(List<WorkstudyWagesToRemoveQueryParam> values) {
        return baseMapper.queryToRemoveWages(values);
    }

    @Override
    public R wagesUploadRemind() {
        // Truncated to midnight, so the window check and the exact-day matches below compare
        // calendar days.
        Date nowDate = cn.hutool.core.date.DateUtil.beginOfDay(DateUtil.now());
        // Picks settings whose window contains today, meaning startDay <= today <= endDay.
        List<WorkstudyWagesSet> wagesSetList =
                wagesSetService.list(Wrappers.<WorkstudyWagesSet>lambdaQuery().ge(WorkstudyWagesSet::getEndDay, nowDate)
                        .le(WorkstudyWagesSet::getStartDay, nowDate));
        if (CollectionUtil.isNotEmpty(wagesSetList)) {
            List<MessageReceptionVO> messageList = new ArrayList<>();
            for (WorkstudyWagesSet wagesSet : wagesSetList) {
                // A blank year-month falls back to the start day formatted as yyyy-MM.
                String wagesMonth = StrUtil.isBlank(wagesSet.getYearMonth()) ? DateUtil.format(wagesSet.getStartDay(),
                        "yyyy-MM") : wagesSet.getYearMonth();
                Date day3 = DateUtil.minusDays(wagesSet.getEndDay(), 3L);
                Date day7 = DateUtil.minusDays(wagesSet.getEndDay(), 7L);
                String finishDays = "";
                // A reminder is sent only on exactly 7 days, 3 days, or 0 days before the end day.
                // Equality with a midnight date holds only if the stored end day has no time part;
                // on any other day finishDays stays empty and the window is skipped.
                if (nowDate.compareTo(day3) == 0) {
                    finishDays = "3";
                } else if (nowDate.compareTo(day7) == 0) {
                    finishDays = "7";
                } else if (nowDate.compareTo(wagesSet.getEndDay()) == 0) {
                    finishDays = "0";
                }
                if (StrUtil.isNotEmpty(finishDays)) {
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("wagesMonth", wagesMonth);
                    // The mapper is given only the wage month, so windows that share a month look
                    // up the same accounts.
                    List<String> accountList = baseMapper.getNoUploadAccount(paramMap);
                    if (CollectionUtil.isNotEmpty(accountList)) {
                        // 每条消息最多 100 个接收人
                        int size = accountList.size() / 100;
                        // Rounds up. Example: 250 accounts give 2 + 1 = 3 messages, covering
                        // indexes 0–99, 100–199 and 200–249.
                        if (accountList.size() % 100 > 0) {
                            size += 1;
                        }
                        for (int i = 0; i < size; i++) {
                            MessageReceptionVO messageVO = new MessageReceptionVO();
                            messageVO.setContent("请尽快上报勤工助学岗位" + wagesMonth + "月份工资, 距上报结束剩余" + finishDays + "天。");
                            messageVO.setName("勤工助学岗位工资上报提醒");
                            messageVO.setTitle("勤工助学岗位工资上报提醒");
                            messageVO.setClassify("WORKSTUDY_SEND_TO_POST");
                            messageVO.setSendType(cfgProperty.getStuworkMsgSendType());

                            // The last batch runs to the end of the list, because it may hold
                            // fewer than 100 accounts.
                            if (i == size - 1) {
                                messageVO.setPersonNo(StringUtils.join(accountList.subList(i * 100, accountList.size()), ","));
                            } else {
                                messageVO.setPersonNo(StringUtils.join(accountList.subList(i * 100, (i + 1) * 100), ","));
                            }
                            messageList.add(messageVO);
                        }
                    }
                }
            }

            // Messages from all matching windows go out in a single call, and its result is
            // returned.
            if (CollectionUtil.isNotEmpty(messageList)) {
                return sendMessageClient.sendMessageList(messageList);
            }
        }
        // Returns null when no window is open today, when no window hits a reminder day, or when
        // no accounts are found.
        return null;
    }

}

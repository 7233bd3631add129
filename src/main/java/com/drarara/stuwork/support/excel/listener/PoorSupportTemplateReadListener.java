/*
 * Checks rows of a poor-student support spreadsheet and fills in their ids and amounts before
 * storage. afterInit runs from the constructor and loads all support items with their grades, the
 * tenant's school years, and a map from student number to id taken from the student client.
 * verifyHandler checks each row only against these in-memory copies, without further queries.
 * saveDataBase hands the successful rows to the apply-detail service's importExcel.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.excel.template.PoorSupportTemplate;
import com.drarara.stuwork.support.service.IPoorApplyDetailService;
import com.drarara.stuwork.support.service.IPoorItemService;
import com.drarara.stuwork.support.vo.SupportItemGradeVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;

@Slf4j
public class PoorSupportTemplateReadListener extends ExcelTemplateReadListenerV1<PoorSupportTemplate> {

    private IPoorApplyDetailService poorApplyDetailService;
    private IPoorItemService poorItemService;
    private IStudentClient studentClient;
    private Map<String, String> yearMap = new HashMap<>();
    /**
     * Stays an empty map when the student client call does not succeed, and then every row fails
     * the student check.
     */
    private Map<String, Long> stuMap = new HashMap<>();
    /**
     * Every item–grade pair, loaded once and matched against each row in memory.
     */
    private List<SupportItemGradeVO> itemList;

    @Override
    public String getRedisKeyPrefix() {
        return "import:stuwork:support:poor:" + user.getUserId();
    }

    public PoorSupportTemplateReadListener(BladeUser user, IPoorApplyDetailService poorApplyDetailService, IPoorItemService poorItemService, IStudentClient studentClient) {
        super(user);
        this.poorApplyDetailService = poorApplyDetailService;
        this.poorItemService = poorItemService;
        this.studentClient = studentClient;
        this.afterInit();
    }

    @Override
    public void afterInit() {

        setScheduleValue(0);

        log.info(StrUtil.format("afterInit - start - {}", DateUtil.now()));

        itemList = poorItemService.getAllPoorItemAndGrade();

        log.info(StrUtil.format("afterInit - item - end - {}", DateUtil.now()));

        yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());

        log.info(StrUtil.format("afterInit - year - end - {}", DateUtil.now()));

        R<Map<String, Long>> resStu = studentClient.getAllStudentNoAndId(user.getTenantId());
        if (resStu.isSuccess()) {
            stuMap = resStu.getData();
        }

        log.info(StrUtil.format("afterInit - end - {}", DateUtil.now()));

    }

    @Override
    public void importEnd() {
    }

    @Override
    public boolean saveDataBase(List<PoorSupportTemplate> successList, BladeUser user) {
        return poorApplyDetailService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(PoorSupportTemplate entity) {
        log.info(StrUtil.format("verifyHandler - start - {}", DateUtil.now()));
        boolean isSuccess = true;
        // A failed blank check does not end the method. The lookups below still run on the same
        // row, so one row can collect several messages.
        if (StrUtil.hasBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getSchoolYearName())) {
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getItemName())) {
            setErrorMessage(entity, "[补助项目]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getGradeName())) {
            setErrorMessage(entity, "[补助等级]不能为空;");
            isSuccess = false;
        }

        // 校验学号
        log.info(StrUtil.format("verifyHandler - studentNo = {}", entity.getStudentNo()));
        if (!stuMap.containsKey(entity.getStudentNo())) {
            setErrorMessage(entity, "[无效数据]:指定学生信息错误;");
            isSuccess = false;
        }
        // 校验学年
        log.info(StrUtil.format("verifyHandler - schoolYear = {}", entity.getSchoolYearName()));
        // The row's year name is checked against the map's values, not its keys. The loop below
        // then looks up the key that belongs to that name.
        if (!yearMap.containsValue(entity.getSchoolYearName())) {
            setErrorMessage(entity, "[无效数据]:指定学年信息错误;");
            isSuccess = false;
        }
        // 补充学年id
        for (Iterator<Map.Entry<String, String>> it = yearMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> item = it.next();
            if (item.getValue().equals(entity.getSchoolYearName())) {
                entity.setSchoolYear(item.getKey());
            }
        }

        log.info(StrUtil.format("verifyHandler - itemName = {}, levelName = {}, amount = {}",
            entity.getItemName(), entity.getGradeName(), entity.getSupportAmount()));
        // 匹配补助项目、等级
        SupportItemGradeVO vo = itemList.stream().filter(item -> {
            return item.getSupportName().equals(entity.getItemName())
                && item.getLevelName().equals(entity.getGradeName());
        }).findAny().orElse(null);

        if (vo == null) {
            setErrorMessage(entity, "[无效数据]:补助项目、补助等级、补助金额信息不匹配;");
            isSuccess = false;
        }
        // vo cannot be null here, because a null vo sets isSuccess to false.
        if (isSuccess) {
            // 补充学生、项目、等级、金额信息
            entity.setStudentId(stuMap.get(entity.getStudentNo()));
            entity.setItemId(vo.getItemId());
            entity.setGradeId(vo.getLevelId());
            // The grade's amount replaces the sheet's amount only when it is not blank. Otherwise
            // the amount typed in the row is kept.
            if (StrUtil.isNotBlank(vo.getLevelAmount())) {
                entity.setSupportAmount(vo.getLevelAmount());
            }
        }

        log.info(StrUtil.format("verifyHandler - end - res is {}, {}", isSuccess, DateUtil.now()));
        return isSuccess;
    }

    private String appendErrorMsg(PoorSupportTemplate entity, String msg) {
        // A missing message counts as empty, so the result is the existing message with msg
        // appended.
        return (entity.getErrorMsg() == null ? "" : entity.getErrorMsg()) + msg;
    }
}

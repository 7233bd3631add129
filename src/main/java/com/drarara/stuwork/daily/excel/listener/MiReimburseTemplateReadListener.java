/*
 * Validates rows of a medical reimbursement spreadsheet and saves the accepted rows through
 * importReimburse, stamping each with the reimbursement type given to the constructor. afterInit,
 * called from the constructor, builds one map from ID card to insured-person id. A row passes only
 * if its required fields are present and its ID card is in that map, which also supplies the
 * person id stored on the row.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.excel.template.MiReimburiseImportTemplate;
import com.drarara.stuwork.daily.service.IMiReimburseService;
import com.drarara.stuwork.daily.service.IStuworkMiPersonService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;

/**
 * excel 导入监听 用户导入时，Excel数据加载完后执行的操作
 */
public class MiReimburseTemplateReadListener extends ExcelTemplateReadListenerV1<MiReimburiseImportTemplate> {

    private IMiReimburseService miReimburseService;

    private IStuworkMiPersonService stuworkMiPersonService;

    /**
     * This value is not read from the sheet; it is applied to every row at save time.
     */
    private String reimburseType;

    private Map<String, Long> idCardAndId = new HashMap<String, Long>();


    public MiReimburseTemplateReadListener(BladeUser user, IMiReimburseService miReimburseService, IStuworkMiPersonService stuworkMiPersonService,String reimburseType) {
        super(user);
        this.miReimburseService = miReimburseService;
        this.stuworkMiPersonService = stuworkMiPersonService;
        this.reimburseType = reimburseType;
        afterInit();
    }

    /**
     * 初始化操作
     */
    @Override
    public void afterInit() {
        List<StuworkMiPerson> list = stuworkMiPersonService.list();
        if (list != null && !list.isEmpty()) {
            // 按身份证号去重
            Set<StuworkMiPerson> personSet = new TreeSet<StuworkMiPerson>((o1, o2) -> o1.getIdCard().compareTo(o2.getIdCard()));
            // The TreeSet compares only ID cards, so addAll keeps the first record it meets for
            // each card and drops later ones. A person insured in both 2022 and 2023 therefore
            // maps to whichever record the list returned first.
            personSet.addAll(list);
            // Because repeated ID cards were already removed, toMap cannot meet a duplicate key
            // here.
            idCardAndId = new ArrayList<StuworkMiPerson>(personSet).stream().distinct().collect(Collectors.toMap(StuworkMiPerson::getIdCard, StuworkMiPerson::getId));
        }

    }

    /**
     * 获取redis key的前缀
     *
     * @return
     */
    @Override
    public String getRedisKeyPrefix() {
        // For user 42 this is stuwork:miReimburse42.
        return "stuwork:miReimburse" + user.getUserId();
    }

    /**
     * 处理完毕后回调的方法
     */
    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<MiReimburiseImportTemplate> successList, BladeUser user) {
        // The type is set here rather than in verifyHandler, so every saved row carries the type
        // chosen for this import.
        successList.forEach(list -> list.setReimburseType(reimburseType));
        return miReimburseService.importReimburse(successList, user);
    }

    @Override
    public boolean verifyHandler(MiReimburiseImportTemplate entity) {
        // 做一些校验的操作并返回，抛出excel表格错误信息.eg...
        boolean isSuccess = true;
        // excel表头的非空校验
        if (StrUtil.isBlank(entity.getPersonName())) {
            setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getIdCard())) {
            setErrorMessage(entity, "[身份证号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getReimburseYear())) {
            setErrorMessage(entity, "[报销年度]不能为空;");
            isSuccess = false;
        }
        // Each amount is checked for null first, because calling toString on a null amount would
        // throw.
        if(entity.getOverallReimburseAmount() == null || StrUtil.isBlank(entity.getOverallReimburseAmount().toString())){
            setErrorMessage(entity, "[统筹报销金额]不能为空;");
            isSuccess = false;
        }
        if(entity.getPersonPayAmount() == null || StrUtil.isBlank(entity.getPersonPayAmount().toString())){
            setErrorMessage(entity, "[个人应付金额]不能为空;");
            isSuccess = false;
        }
        // Reimbursement requires an insured record for the ID card, and that record's id becomes
        // the row's person id.
        if(idCardAndId.get(entity.getIdCard()) != null){
            Long id = idCardAndId.get(entity.getIdCard());
            entity.setPersonId(id);
        }else {
            setErrorMessage(entity, "[身份证号]"+entity.getIdCard() +"该人员未参保,不可报销!");
            isSuccess = false;
        }
        return isSuccess;
    }

}
